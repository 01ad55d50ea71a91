/*
 * Checks that Robolectric builds the app's own BaseApplication. Also checks that the guide layout
 * inflates with its pager and a start label that has text.
 */
package com.oblavik.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {

    @Test
    public void applicationStartsAndAppLayoutInflates() {
        BaseApplication app = BaseApplication.getInstance();
        // Same object, not merely equal: getInstance must return the application Robolectric
        // created.
        assertSame(RuntimeEnvironment.getApplication(), app);

        View root = LayoutInflater.from(app).inflate(R.layout.activity_guidance, null);
        assertTrue(root.findViewById(R.id.viewpage) instanceof ViewPager);
        TextView start = (TextView) root.findViewById(R.id.tv_start);
        assertNotNull(start);
        // Non-empty text shows the label's string resource resolved.
        assertTrue(start.getText().length() > 0);
    }
}
