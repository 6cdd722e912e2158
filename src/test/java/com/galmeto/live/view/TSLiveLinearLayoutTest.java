package com.galmeto.live.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reward's rolling number row: it holds one digit view per digit of the new number. */
@RunWith(RobolectricTestRunner.class)
public class TSLiveLinearLayoutTest {

    @Test
    public void shorterNewNumberKeepsOnlyItsOwnDigits() {
        TSLiveLinearLayout row = new TSLiveLinearLayout(RuntimeEnvironment.getApplication());
        row.setNumber("1234", "56");
        int digits = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TsLiveNumberView) digits++;
        }
        assertEquals(2, digits);
    }
}
