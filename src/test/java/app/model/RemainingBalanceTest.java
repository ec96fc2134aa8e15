/*
 * Unit-tests RemainingBalance.canPass and formatBalance with the entry fee and buffer time set
 * through static AppConfig fields. resetConfig puts both back to 0 after every test, so no case
 * inherits another's settings.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class RemainingBalanceTest {
    @After
    public void resetConfig() {
        AppConfig.timeEntryFee = 0;
        AppConfig.timeBufferTime = 0;
    }

    @Test
    public void canPassComparesTheBalanceOrTheInactiveAmountWithTheEntryFee() {
        AppConfig.timeEntryFee = 2;
        AppConfig.timeBufferTime = 0;
        // With a fee of 2, a balance of 1.5 gives true and exactly 2 gives false, so the
        // comparison with the fee is strict.
        assertTrue(new RemainingBalance(1.5).canPass(0));
        assertFalse(new RemainingBalance(2).canPass(0));
        assertFalse(new RemainingBalance(0).canPass(3));
        assertTrue(new RemainingBalance(-1).canPass(1));
    }

    @Test
    public void canPassIsFalseWithoutAFeeOrWithABufferTime() {
        AppConfig.timeEntryFee = 0;
        assertFalse(new RemainingBalance(0).canPass(0));
        AppConfig.timeEntryFee = 2;
        AppConfig.timeBufferTime = 10;
        // Even with a fee set, a buffer time of 10 turns the result false.
        assertFalse(new RemainingBalance(0).canPass(0));
    }

    @Test
    public void formatBalanceDropsTheDecimalsOfWholeValues() {
        assertEquals("3", new RemainingBalance(3.0).formatBalance());
        // 2.46 shows as 2.5, so amounts that are not whole are rounded to one decimal.
        assertEquals("2.5", new RemainingBalance(2.46).formatBalance());
    }
}
