package www.gyyx.cn.fzsdkunitylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FZSdkApiDeviceInfoTest {

    @Test
    public void deviceInfoAnswersKnownTypesAndZeroForOthers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FZSdkApi.getDeviceInfo(activity, "Resolution").matches("\\d+\\*\\d+"));
        assertEquals("0", FZSdkApi.getDeviceInfo(activity, "Unknown"));
    }
}
