package com.game.sdk.example;

import android.app.Dialog;
import android.net.Uri;
import android.widget.TextView;

import com.game.sdk.lib.R;
import com.game.sdk.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the example game under Robolectric, with the game's server stand-in on the address
 * res/values names and the account player / 123456, and prints what the player sees first.
 * It runs only when named: mvn test -Dtest=ExampleLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

  @Test
  public void start() throws Exception {
    Uri server = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.st_server_url));
    GameServer gameServer = new GameServer(server.getPort(), "player:123456");
    Robolectric.buildActivity(ExampleGameActivity.class).setup();

    Dialog dialog = ShadowDialog.getLatestDialog();
    System.out.println("==== " + dialog.getClass().getSimpleName() + " ====");
    for (int id : new int[] {R.id.tv_sdk_agreement_content, R.id.btn_sdk_agreement_cancel,
        R.id.btn_sdk_agreement_confirm}) {
      System.out.println(((TextView) dialog.findViewById(id)).getText());
    }
    gameServer.stop();
  }
}
