/*
 * Pins Distance's results for the unit codes 'M', 'K', 'N' and 'U' and checks hasMinDistance
 * before and after the unit is set to 'K'.
 */
package com.obsara.mtk.obsara.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DistanceTest {

    private static double oneDegree(char unit) {
        Distance distance = new Distance();
        distance.setDefaultMeasure(unit);
        return distance.getDistance(0, 0, 1, 0);
    }

    @Test
    public void oneDegreeInEachUnit() {
        // 'M' is expected at 1000 times 'K': 111189.6 against 111.1896.
        assertEquals(111189.6, oneDegree('M'), 0.1);
        assertEquals(111.1896, oneDegree('K'), 0.0001);
        assertEquals(59.998, oneDegree('N'), 0.001);
        assertEquals(69.09, oneDegree('U'), 0.001);
    }

    @Test
    public void hasMinDistanceComparesInTheUnitSet() {
        Distance distance = new Distance();
        // With no unit set, a shift of 0.00005 in the first coordinate is expected to fail and one
        // of (0.0004, -0.0008) to pass.
        assertFalse(distance.hasMinDistance(19.4326, -99.1332, 19.43265, -99.1332));
        assertTrue(distance.hasMinDistance(19.4326, -99.1332, 19.4330, -99.1340));
        assertEquals(0, distance.getDistance(19.0027, -99.1332, 19.0027, -99.1332), 0);
        distance.setDefaultMeasure('K');
        assertFalse(distance.hasMinDistance(19.4326, -99.1332, 19.4180, -99.1620));
        assertTrue(distance.hasMinDistance(19.4326, -99.1332, 20.6736, -103.3440));
    }
}
