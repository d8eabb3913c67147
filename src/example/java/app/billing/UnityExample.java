/*
 * Drives the app under Robolectric from a script of calls. run reads the script, builds
 * MainActivity and gets the bridge and its callback setter by reflection. For each parsed call it
 * either taps a dialog view or finds a bridge method by name and argument count, converts the
 * string arguments to its parameter types and invokes it. After setup and after every call, settle
 * pumps the main looper so that posted callbacks, started activities and new dialogs get printed.
 * print updates lastOutput, which settle watches to judge that the app has gone quiet, and shown
 * keeps a dialog from being reported twice.
 */
package app.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: launches MainActivity, looks the bridge up by id, sets a callback that prints
 * what comes back, and makes the given calls, one per line (or separated by ';') of -Dcalls or of
 * the file -DcallsFile: a method name or id, then its arguments (numbers, words, "strings", JSON).
 * A line "tap <text>" clicks the view showing that text in the dialog on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    private long lastOutput;
    private Dialog shown;

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls", "");
        // A callsFile replaces the calls property entirely rather than adding to it.
        if (System.getProperty("callsFile") != null) {
            calls = new String(Files.readAllBytes(Paths.get(System.getProperty("callsFile"))), "UTF-8");
        }
        // Sends Android Log output to stdout, so the app's own logging appears between the [unity]
        // lines.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bridge class name and the name of its getter both come from UnityBridge lookups, and
        // invoke(null) means the getter is static.
        Class<?> bridgeClass = Class.forName(UnityBridge.getV(2));
        Object bridge = bridgeClass.getMethod(UnityBridge.getFunc(0)).invoke(null);
        UnityCallback callback = new UnityCallback() {
            @Override
            public void onCallback(int callbackId, String data) {
                print("callback " + callbackId + ": " + data);
            }

            @Override
            public void onEvent(String eventType, String data) {
                print("event " + eventType + ": " + data);
            }
        };
        // The setter takes one parameter, whose type name is also looked up, and gets the printing
        // callback.
        bridgeClass.getMethod(UnityBridge.getFunc(1), Class.forName(UnityBridge.getV(3))).invoke(bridge, callback);
        // Lets start-up work finish and print before the first scripted call.
        settle(activity);
        for (List<String> call : parse(calls)) {
            if (call.get(0).equals("tap")) {
                // The remaining words are joined with single spaces, so "tap  OK   now" looks for
                // the text "OK now".
                tap(String.join(" ", call.subList(1, call.size())));
                settle(activity);
                continue;
            }
            // A first word made only of digits is an index into getFunc, so "3 5" calls the method
            // named by getFunc(3) with the argument "5".
            String name = call.get(0).matches("\\d+") ? UnityBridge.getFunc(Integer.parseInt(call.get(0))) : call.get(0);
            List<String> args = call.subList(1, call.size());
            print(">> " + name + " " + args);
            try {
                // getMethods lists only public methods, in no particular order, so overloads with
                // the same argument count cannot be told apart here.
                Method method = find(bridge.getClass(), name, args.size());
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(args.get(i), method.getParameterTypes()[i]);
                }
                // Static methods are invoked with a null receiver.
                Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : bridge, values);
                if (method.getReturnType() != void.class) {
                    print("returned: " + result);
                }
            } catch (Exception e) {
                // Reflection wraps an exception thrown by the bridge in InvocationTargetException,
                // so the cause shows the bridge's own error. Errors from find or convert have no
                // cause and are printed as they are.
                print("failed: " + (e.getCause() != null ? e.getCause() : e));
            }
            settle(activity);
        }
    }

    private void print(String line) {
        System.out.println("[unity] " + line);
        // Each print restarts settle's quiet timer.
        lastOutput = System.currentTimeMillis();
    }

    // Runs the main looper until nothing has been printed for a while, showing what appeared on
    // the screen: started activities and the shared dialog.
    private void settle(MainActivity activity) throws InterruptedException {
        long start = System.currentTimeMillis();
        lastOutput = start;
        // Stops after 800 ms without output or after 6000 ms in all. For example, if a callback
        // prints at 300 ms, the loop runs until about 1100 ms, in steps of roughly 50 ms.
        while (System.currentTimeMillis() - lastOutput < 800 && System.currentTimeMillis() - start < 6000) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            // Drains every intent started since the last round, not just one.
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                print("started: " + started + " " + started.getExtras());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Comparing with shown reports each new dialog only once, however many rounds it stays
            // on screen.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                print("dialog: " + texts(dialog.getWindow().getDecorView(), new ArrayList<String>()));
            }
            Thread.sleep(50);
        }
    }

    // The user's part: clicks the view showing the text in the latest dialog shown.
    private void tap(String text) {
        print(">> tap " + text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog showing, view stays null and a failure is printed instead of a click.
        View view = dialog == null || !dialog.isShowing() ? null : GooglePlayPayTest.find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            print("failed: no dialog on screen shows " + text);
        } else {
            view.performClick();
        }
    }

    /**
     * Collects texts depth first. A TextView, including subclasses such as Button, adds its text
     * and is not searched further.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns the first public method, inherited ones included, whose name and parameter count
     * both match.
     */
    private static Method find(Class<?> type, String name, int argCount) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == argCount) {
                return method;
            }
        }
        throw new IllegalArgumentException("no method " + name + " with " + argCount + " arguments");
    }

    /**
     * Number and boolean words are parsed: Integer.parseInt throws on bad input, which is reported
     * as failed, and parseBoolean gives false for anything but "true" in any case. A HashMap is
     * filled from the top-level keys of a JSON object, with nested values left as org.json
     * objects.
     */
    private static Object convert(String arg, Class<?> type) throws Exception {
        if (type == int.class) {
            return Integer.parseInt(arg);
        } else if (type == long.class) {
            return Long.parseLong(arg);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(arg);
        } else if (type == HashMap.class) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            JSONObject json = new JSONObject(arg);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
            return map;
        }
        // For any other type, the word null passes null. A word starting with a quote is decoded
        // as a JSON string, so "a\"b" becomes a"b. Anything else passes unchanged.
        if (arg.equals("null")) {
            return null;
        }
        return arg.startsWith("\"") ? new JSONArray("[" + arg + "]").getString(0) : arg;
    }

    // Splits the text into calls (lines, or ';' outside JSON and quotes) and each call into words,
    // keeping quoted strings and JSON objects or arrays whole within the line.
    static List<List<String>> parse(String text) {
        // Example: buy 3 "a b"; tap OK gives [[buy, 3, "a b"], [tap, OK]]. Quoted words keep their
        // quote marks so that convert can recognise them.
        List<List<String>> calls = new ArrayList<List<String>>();
        List<String> call = new ArrayList<String>();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\n' || c == ';') {
                // Blank lines and doubled ';' produce no empty call.
                if (!call.isEmpty()) {
                    calls.add(call);
                }
                call = new ArrayList<String>();
                i++;
            } else if (Character.isWhitespace(c)) {
                i++;
            } else {
                int start = i;
                int depth = 0;
                boolean quoted = false;
                while (i < text.length()) {
                    char d = text.charAt(i);
                    if (quoted) {
                        // A backslash skips the next character, so an escaped quote does not end
                        // the string.
                        if (d == '\\') {
                            i++;
                        } else if (d == '"') {
                            quoted = false;
                        }
                    } else if (d == '"') {
                        quoted = true;
                    } else if (d == '{' || d == '[') {
                        depth++;
                    } else if (d == '}' || d == ']') {
                        depth--;
                    } else if (d == '\n' || depth == 0 && (Character.isWhitespace(d) || d == ';')) {
                        break;
                    }
                    i++;
                }
                call.add(text.substring(start, i));
            }
        }
        if (!call.isEmpty()) {
            calls.add(call);
        }
        return calls;
    }
}
