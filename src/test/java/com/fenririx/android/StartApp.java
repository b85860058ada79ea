package com.fenririx.android;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its user does and prints each screen. Run by the README's start command:
 * -Dactivity=class name starts that activity instead of the launcher, and -Dsteps="a;b;..." runs
 * the user's steps, each followed by the screen it leads to:
 * click:Label or click:#id, row:N, type:Hint=text or type:#id=text, enter:#id, seek:#id=N,
 * menu:Title, back, fix:lat,lon (a location fix), wait:ms, scroll (to the list's end),
 * drag:#id=x1,y1,x2,y2 (in dp), leave and comeback (home button and back), slow (searches wait
 * until the next rotate) and rotate (the device turns).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        String activity = System.getProperty("activity");
        App app = activity == null ? App.launch()
                : App.start(new Intent().setClassName("com.fenririx.android", activity));
        System.out.println(app.describe());
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                run(app, step.trim());
                System.out.println("> " + step.trim());
                System.out.println(app.describe());
            }
        }
    }

    private static void run(App app, String step) {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length()).replaceFirst("^:", "");
        String[] pair = arg.split("=", 2);
        switch (verb) {
            case "click": app.click(arg); break;
            case "row": app.row(Integer.parseInt(arg)); break;
            case "type": app.type(pair[0], pair[1]); break;
            case "enter": app.key(arg, KeyEvent.KEYCODE_ENTER); break;
            case "seek": app.seek(pair[0], Integer.parseInt(pair[1])); break;
            case "menu": app.menu(arg); break;
            case "back": app.back(); break;
            case "fix": app.fix(Double.parseDouble(arg.split(",")[0]), Double.parseDouble(arg.split(",")[1])); break;
            case "wait": app.await(Long.parseLong(arg)); break;
            case "scroll": app.scrollToEnd(); break;
            case "leave": app.leave(); break;
            case "comeback": app.comeBack(); break;
            case "slow": app.slowNetwork(); break;
            case "rotate": app.rotate(); break;
            case "drag":
                String[] p = pair[1].split(",");
                app.drag(pair[0], Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]));
                break;
            default: throw new IllegalArgumentException("Unknown step " + step);
        }
    }
}
