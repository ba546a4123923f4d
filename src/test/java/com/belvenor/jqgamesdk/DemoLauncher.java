package com.belvenor.jqgamesdk;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the demo under Robolectric: the server stand-in, MainActivity and init, then presses
 * what -Dpress names, comma-separated, printing each screen. A name is one of MainActivity's
 * buttons (login, pay, commitRoleInfo, switchAccount, logout, showSplash), "back", "home" (the
 * player leaves the game and comes back), "wait" (two seconds pass), an id on the top screen to
 * click, or id=text to type into a field.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoLauncher {

    @Test
    public void run() {
        AppDriver driver = new AppDriver();
        MainActivity main = driver.startMain();
        driver.advance(2000);
        System.out.println("== start\n" + driver.screen());
        for (String press : System.getProperty("press", "").split(",")) {
            press = press.trim();
            if (press.isEmpty()) {
                continue;
            }
            Activity top = driver.top();
            if (press.equals("back")) {
                top.onBackPressed();
            } else if (press.equals("home")) {
                driver.leaveAndReturn();
            } else if (press.equals("wait")) {
                driver.advance(2000);
            } else if (press.contains("=")) {
                driver.type(press.substring(0, press.indexOf('=')), press.substring(press.indexOf('=') + 1));
            } else if (top == main && hasButton(press)) {
                driver.view(press.replaceAll("([A-Z])", "_$1").toLowerCase() + "_btn").performClick();
            } else {
                driver.view(press).performClick();
            }
            driver.settle();
            System.out.println("== " + press + "\n" + driver.screen());
        }
    }

    private static boolean hasButton(String name) {
        try {
            MainActivity.class.getMethod(name, View.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
