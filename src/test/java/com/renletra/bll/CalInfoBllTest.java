/*
 * Checks CalInfoBll's results against numbers worked out by hand: the yearly rate selected by the
 * loan arguments, the month-by-month list of the equal-principal mode, and the fixed payment of
 * the equal-installment mode.
 */
package com.renletra.bll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renletra.model.CalResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mortgage rules of the offline calculator. */
@RunWith(RobolectricTestRunner.class)
public class CalInfoBllTest {

    private final CalInfoBll bll = new CalInfoBll();

    @Test
    public void rateBucketFollowsTheTermAndLoanType() {
        // Only the second argument changes between these two calls, moving the rate from 5.066 to
        // 5.219.
        assertEquals(5.066f, bll.GetResultLoan(10, 5, 27, 0, 0).getLilv(), 0.001f);
        assertEquals(5.219f, bll.GetResultLoan(10, 6, 27, 0, 0).getLilv(), 0.001f);
        assertEquals(3.75f, bll.GetResultLoan(10, 4, 20, 0, 1).getLilv(), 0.001f);
        assertEquals(4.30f, bll.GetResultLoan(10, 20, 20, 0, 1).getLilv(), 0.001f);
        assertEquals(4.00f, bll.GetResultLoan(10, 2, 8, 0, 1).getLilv(), 0.001f);
        assertEquals(4.305f, bll.GetResultLoan(10, 2, 8, 0, 0).getLilv(), 0.001f);
        assertEquals(5.066f, bll.GetResultLoan(10, 2, 27, 0, 0).getLilv(), 0.001f);
    }

    @Test
    public void equalPrincipalListsEveryMonthFallingByTheSameStep() {
        // The assertions treat 12 as 120000 of principal over 240 months at 5.219%.
        CalResult r = bll.GetResultLoan(12f, 20, 27, 1, 0);
        // The month list starts with a comma, so that character is cut off before splitting.
        String[] months = r.getRepayMonth().substring(1).split(",");
        assertEquals(240, months.length);
        // The first month is 120000 / 240 = 500 of principal plus 120000 × 0.05219 / 12 = 521.9 of
        // interest.
        assertEquals(1021.9f, Float.parseFloat(months[0]), 0.01f);
        // Each month falls by 500 × 0.05219 / 12 ≈ 2.17, the interest on the principal already
        // repaid.
        assertEquals(1021.9f - 120000f / 240 * 0.05219f / 12, Float.parseFloat(months[1]), 0.01f);
        assertEquals(r.getRepaySum() - 120000f, r.getInterest(), 1f);
    }

    @Test
    public void equalInstallmentUsesTheAnnuityFormula() {
        CalResult r = bll.GetResultHouse(5000, 100, 7, 20, 27, 0, 0);
        assertEquals(500000f, r.getHouseSum(), 0.01f);
        assertEquals(350000f, r.getLoanSum(), 0.01f);
        assertEquals(150000f, r.getFirstRepay(), 0.01f);
        double m = 0.05219 / 12, p = Math.pow(1 + m, 240);
        double monthly = 350000 * m * p / (p - 1);
        // In this mode the field holds a single amount with no leading comma.
        assertTrue(!r.getRepayMonth().startsWith(","));
        assertEquals(monthly, Float.parseFloat(r.getRepayMonth()), 0.05);
        assertEquals(monthly * 240, r.getRepaySum(), 5);
    }
}
