package app.billing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void startUpRepliesWithConfig() {
        UnityHost unity = new UnityHost();
        unity.bridge.checkUpdate(1);
        UnityHost.idle();
        assertEquals("1 {\"Config\":{\"CanAutoLogin\":false,\"TypeName\":\"googleplay\",\"SupportPay\":true}}", unity.callbacks.get(0));
    }
}
