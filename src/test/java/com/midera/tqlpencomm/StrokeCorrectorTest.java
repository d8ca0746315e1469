package com.midera.tqlpencomm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StrokeCorrectorTest {

    private static Dot dot(int counter, int x, int y, Dot.DotType type) {
        return new Dot(counter, 0, 0, 100, 33, 0, x, y, 0, 0, type == Dot.DotType.PEN_UP ? 0 : 40, 178, type);
    }

    private static String run(Dot... dots) {
        StrokeCorrector corrector = new StrokeCorrector();
        List<Dot> out = new ArrayList<Dot>();
        for (Dot d : dots) {
            out.addAll(corrector.correct_point(d));
        }
        StringBuilder s = new StringBuilder();
        for (Dot d : out) {
            s.append(d.type.name().charAt(4)).append(d.x).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void absolutePositionJoinsWholeAndHundredths() {
        assertEquals(19.42f, Dot.toAbsolute(19, 42), 1e-4f);
    }

    @Test
    public void evenStrokeComesOutWholeAndInOrder() {
        assertEquals("D10 M11 M12 M13 U14", run(
                dot(1, 10, 10, Dot.DotType.PEN_DOWN),
                dot(2, 11, 10, Dot.DotType.PEN_MOVE),
                dot(3, 12, 10, Dot.DotType.PEN_MOVE),
                dot(4, 13, 10, Dot.DotType.PEN_MOVE),
                dot(5, 14, 10, Dot.DotType.PEN_UP)));
    }

    @Test
    public void farPointInAStrokeIsDropped() {
        assertEquals("D10 M11 M12 U13", run(
                dot(1, 10, 10, Dot.DotType.PEN_DOWN),
                dot(2, 11, 10, Dot.DotType.PEN_MOVE),
                dot(3, 300, 300, Dot.DotType.PEN_MOVE),
                dot(4, 12, 10, Dot.DotType.PEN_MOVE),
                dot(5, 13, 10, Dot.DotType.PEN_UP)));
    }

    @Test
    public void leftwardStrokeWithAGapKeepsItsPoints() {
        assertEquals("D400 M390 M380 M310 M300 U290", run(
                dot(1, 400, 10, Dot.DotType.PEN_DOWN),
                dot(2, 390, 11, Dot.DotType.PEN_MOVE),
                dot(3, 380, 10, Dot.DotType.PEN_MOVE),
                dot(4, 310, 11, Dot.DotType.PEN_MOVE),
                dot(5, 300, 10, Dot.DotType.PEN_MOVE),
                dot(6, 290, 11, Dot.DotType.PEN_UP)));
    }

    @Test
    public void farPenDownBeforeAStrokeIsDropped() {
        assertEquals("D1000 M1002 M1004 U1006", run(
                dot(1, 10, 10, Dot.DotType.PEN_DOWN),
                dot(2, 1000, 10, Dot.DotType.PEN_MOVE),
                dot(3, 1002, 10, Dot.DotType.PEN_MOVE),
                dot(4, 1004, 10, Dot.DotType.PEN_MOVE),
                dot(5, 1006, 10, Dot.DotType.PEN_UP)));
    }
}
