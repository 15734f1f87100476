/*
 * Starts the complaint confirmation screen under Robolectric with a complaint id and an engineer's
 * name and number as intent extras, then checks that each value appears unchanged in its own text
 * view.
 */
package com.quarevel.consul.ConsulCustomerApp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubmittedActivityTest {
    @Test
    public void theConfirmationShowsTheComplaintIdAndTheEngineer() {
        // The extra keys must match the ones Submitted_Activity reads, because each value is
        // expected back verbatim below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Submitted_Activity.class)
                .putExtra("crmid", "CMP00042").putExtra("name", "Suresh Kumar").putExtra("number", "9000000101");
        // setup() runs the activity through create, start and resume, so its views are filled
        // before they are read.
        Submitted_Activity screen = Robolectric.buildActivity(Submitted_Activity.class, intent).setup().get();
        assertEquals("CMP00042", ((TextView) screen.findViewById(R.id.regid)).getText().toString());
        assertEquals("Suresh Kumar", ((TextView) screen.findViewById(R.id.Engineer_name)).getText().toString());
        assertEquals("9000000101", ((TextView) screen.findViewById(R.id.Engineer_num)).getText().toString());
    }
}
