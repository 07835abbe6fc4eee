/*
 * Holds the logged-in account, made Parcelable so it can be carried as an extra in the
 * login-success broadcast intent.
 */
package com.game.sdk.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account the server logged in. newType is 1 when this login created the account.
 */
public class UserResponse implements Parcelable {

  private long userId;
  private String userName;
  private String loginToken;
  private int newType;

  /**
   * Fields are read in exactly the order writeToParcel writes them; changing one side alone shifts
   * every later value.
   */
  protected UserResponse(Parcel in) {
    userId = in.readLong();
    userName = in.readString();
    loginToken = in.readString();
    newType = in.readInt();
  }

  /**
   * Android uses CREATOR to rebuild the object when the intent extra is read back.
   */
  public static final Creator<UserResponse> CREATOR = new Creator<UserResponse>() {
    @Override
    public UserResponse createFromParcel(Parcel in) {
      return new UserResponse(in);
    }

    @Override
    public UserResponse[] newArray(int size) {
      return new UserResponse[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(userId);
    dest.writeString(userName);
    dest.writeString(loginToken);
    dest.writeInt(newType);
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  public long getUserId() {
    return userId;
  }

  public String getUserName() {
    return userName;
  }

  public String getLoginToken() {
    return loginToken;
  }

  public int getNewType() {
    return newType;
  }
}
