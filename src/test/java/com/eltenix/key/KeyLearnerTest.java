/*
 * Checks that started touch and wheel key learners receive the learning events passed to the
 * service, each only its own kind, and that a stopped learner receives no more.
 */
package com.eltenix.key;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltenix.EltenixServiceContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyLearnerTest {

    @Test
    public void aStartedLearnerGetsEventsOfItsKindUntilStopped() throws Exception {
        EltenixServiceContext context = new EltenixServiceContext(RuntimeEnvironment.getApplication());
        // Runs any work the service context posted to the main looper before the learners are
        // created.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> learned = new ArrayList<>();
        TouchKeyLearner touch = new TouchKeyLearner(context) {
            @Override
            public boolean OnTouch(int x, int y) {
                learned.add("touch " + x + "," + y);
                return true;
            }
        };
        WheelKeyLearner wheel = new WheelKeyLearner(context) {
            @Override
            public boolean OnEvent(int line, int adL, int adM, int adH) {
                learned.add("wheel " + line + " " + adM);
                return true;
            }
        };
        touch.requestStart();
        wheel.requestStart();
        // The service returns 1 when a started learner of that kind takes the event.
        assertEquals(1, context.getService().learnTouch(120, 40));
        assertEquals(1, context.getService().learnWheel(1, 10, 20, 30));
        touch.requestStop();
        // After the touch learner stops, a touch returns 0 and is not recorded.
        assertEquals(0, context.getService().learnTouch(5, 5));
        // The wheel entry records the line and the middle value, 20.
        assertEquals(List.of("touch 120,40", "wheel 1 20"), learned);
        wheel.requestStop();
    }
}
