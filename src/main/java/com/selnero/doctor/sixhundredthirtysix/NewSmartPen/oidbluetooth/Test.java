/*
 * Replays a fixed run of pen dots through a stroke filter that buffers dots and logs each one it
 * settles as pen down, move or up. penStrokeDot keeps per-instance state between calls: whether a
 * stroke is open, that stroke's book and page, a small buffer of pending dots, and a flag for a
 * suspected sharp turn. Points are compared as x + fx/100 and y + fy/100. getAngleAMB measures the
 * turn at the middle of three buffered dots, so a move is settled only after later dots arrive.
 * check() feeds the sample dots in order, as a device callback would.
 */
package com.selnero.doctor.sixhundredthirtysix.NewSmartPen.oidbluetooth;

import android.util.Log;

import com.midera.tqlpencomm.Dot;

import java.util.ArrayList;
import java.util.List;

public class Test {
    private static final String TAG = "Test";
    /**
     * Book and page of the open stroke, -1 until the first pen-down; moves from another book or
     * page are dropped, and the pen-up dot is rewritten to these values.
     */
    private int gCurPageID = -1;
    private int gCurBookID = -1;

    /**
     * Per instance, like the dot buffer and bIsMore, so the pen-down state is not shared between
     * Test instances.
     */
    private boolean firstDot = false;

    /**
     * Pending dots of the open stroke, oldest unsettled dot at index 0; cleared on each pen-down
     * and when a pen-up completes the stroke.
     */
    private ArrayList<Dot> dotList = new ArrayList<>();
    /**
     * Set when the last three buffered dots turn by less than 50 degrees after a first step over 2
     * units, so the middle dot is held until later dots decide whether to keep it.
     */
    private boolean bIsMore = false;
    /**
     * Scratch list for the two dots removed together when a held turn is confirmed; cleared
     * straight after use.
     */
    private ArrayList<Dot> dotList1 = new ArrayList<Dot>();

    /**
     * Sample dots replayed by check() in declaration order; penStrokeDot changes the type, and for
     * lift dots possibly coordinates, force and IDs, of the objects it gets, so a second check()
     * sees altered dots.
     */
    Dot dot1 = new Dot(12,0,0,100,33,0,19,42,67,93,41,178,null);
    Dot dot2 = new Dot(13,0,0,100,33,0,19,43,70,0,57,180,null);
    Dot dot3 = new Dot(14,0,0,100,33,0,19,43,81,24,67,175,null);
    Dot dot4 = new Dot(15,0,0,100,33,0,19,43,77,61,82,178,null);
    Dot dot5 = new Dot(16,0,0,100,33,0,19,44,74,15,91,177,null);
    Dot dot6 = new Dot(17,0,0,100,33,0,19,44,69,95,92,174,null);
    Dot dot7 = new Dot(18,0,0,100,33,0,19,45,66,77,88,173,null);
    Dot dot8 = new Dot(19,0,0,100,33,0,19,46,60,39,67,177,null);
    Dot dot9 = new Dot(20,0,0,100,33,0,19,31,66,72,0,171,null);

    public void check(){
     List<Dot> list = new ArrayList<>();
     list.add(dot1);
     list.add(dot2);
     list.add(dot3);
     list.add(dot4);
     list.add(dot5);
     list.add(dot6);
     list.add(dot7);
     list.add(dot8);
     list.add(dot9);

     for (int i = 0; i < list.size(); i++){
         penStrokeDot(list.get(i));
     }
    }

    /**
     * Handles one dot: with force above zero it opens or extends a stroke, otherwise it closes the
     * open one. A settled dot is logged under the onReceiveDot tag, and for moves that is an
     * earlier buffered dot, not the one just passed in.
     */
    public void penStrokeDot(Dot dot) {
        Log.i(TAG, dot.toString());

        if (dot.force > 0) {
            // No stroke is open: only a dot with both x and y above zero starts one; other dots
            // are ignored.
            if (!firstDot) {
                if(dot.x>0&&dot.y>0){
                    firstDot =true;
                    gCurBookID = dot.BookID;
                    gCurPageID = dot.PageID;
                    Log.i(TAG, "=======draw dot=======down gCurBookID = " + gCurBookID + ", gCurPageID = " + gCurPageID);
                    dotList.clear();
                    dotList.add(dot);
                    dot.type = Dot.DotType.PEN_DOWN;
                    Log.i("onReceiveDot", "2222dot=" + dot.toString());
                }
                return;
            } else {
                Log.i(TAG, "=======draw dot=======move gCurBookID = " + dot.BookID + ", gCurPageID = " + dot.PageID);
                // A dot from another book or page is dropped without closing the stroke.
                if (gCurPageID == dot.PageID && gCurBookID == dot.BookID) {
                    dotList.add(dot);
                } else {
                    return;
                }
                if (bIsMore) {
                    if (dotList.size() < 3) {
                        return;
                    }
                    Log.e(TAG, "onlineQueue-------" + dotList.size());
                    // Position is integer part plus hundredths, e.g. x=42 and fx=67 give 42.67.
                    double dx1 = dotList.get(2).x + dotList.get(2).fx / 100.0 - (dotList.get(1).x + dotList.get(1).fx / 100.0);
                    double dy1 = dotList.get(2).y + dotList.get(2).fy / 100.0 - (dotList.get(1).y + dotList.get(1).fy / 100.0);
                    double dist = Math.sqrt((dx1 * dx1) + (dy1 * dy1));
                    // The held middle dot and the dot after it are over 4 units apart: both are
                    // removed through dotList1, and the hold stays on for the next dot; otherwise
                    // only the held middle dot is removed and normal processing resumes.
                    if (dist > 4) {
                        Log.i(TAG, "dist > 4-----" + dotList.size());
                        dotList1.add(dotList.get(1));
                        dotList1.add(dotList.get(2));
                        dotList.removeAll(dotList1);
                        dotList1.clear();
                        return;
                    } else {
                        Log.i(TAG, "dist < 4 ");
                        dotList.remove(1);
                        bIsMore = false;
                    }
                }
                Log.i(TAG, "pen move ");
                // Three dots are needed to measure a turn, so the first move after pen-down only
                // waits.
                if (dotList.size() <= 2) {
                    return;
                }
                double dx1 = dotList.get(0).x + dotList.get(0).fx / 100.0 - (dotList.get(1).x + dotList.get(1).fx / 100.0);
                double dy1 = dotList.get(0).y + dotList.get(0).fy / 100.0 - (dotList.get(1).y + dotList.get(1).fy / 100.0);
                double dist = Math.sqrt((dx1 * dx1) + (dy1 * dy1));
                // Worked case: head (0,0), middle (3,0), newest (0,1) give a first step of 3 > 2
                // and vectors (-3,0) and (-3,1), whose angle is acos(9/(3·√10)) ≈ 18.4°, below 50,
                // so the middle dot is held instead of settled.
                if (dist > 2) {
                    double dx2 = dotList.get(2).x + dotList.get(2).fx / 100.0 - (dotList.get(1).x + dotList.get(1).fx / 100.0);
                    double dy2 = dotList.get(2).y + dotList.get(2).fy / 100.0 - (dotList.get(1).y + dotList.get(1).fy / 100.0);
                    double angle = getAngleAMB(dx1, dy1, dx2, dy2); //两直线的夹角
                    if (angle < 50) {
                        bIsMore = true;
                        return;
                    }
                }
                // No sharp turn: drop the oldest dot and settle the next as a move; the stroke's
                // book and page follow it.
                dotList.remove(0);
                Dot dot0 = dotList.get(0);
                gCurBookID = dot0.BookID;
                gCurPageID = dot0.PageID;
                dot0.type = Dot.DotType.PEN_MOVE;
                Log.i("onReceiveDot", "2222dot=" + dot0.toString());
            }
        } else {
            // Pen lifted with no open stroke: the dot is only logged.
            if (!firstDot) {
                Log.i("onReceiveDot", "2222dot=" + dot.toString());
                return;
            } else {
                // A lift dot without valid coordinates takes the position of the last buffered
                // dot.
                if (dot.x <= 0 || dot.y <= 0) {
                    dot.x = dotList.get(dotList.size() - 1).x;
                    dot.fx = dotList.get(dotList.size() - 1).fx;
                    dot.y = dotList.get(dotList.size() - 1).y;
                    dot.fy = dotList.get(dotList.size() - 1).fy;
                }

                // Only the pen-down dot is buffered, i.e. a tap: an up dot more than 2 units away
                // is moved back onto the down point, it becomes PEN_UP either way, the pair is
                // logged under the test tag and the stroke is reset.
                if (dotList.size() == 1 && dotList.get(0).type == Dot.DotType.PEN_DOWN) {
                    double dx = (dotList.get(0).x + dotList.get(0).fx / 100.0) - (dot.x + dot.fx / 100.0);
                    double dy = (dotList.get(0).y + dotList.get(0).fy / 100.0) - (dot.y + dot.fy / 100.0);
                    double dist = Math.sqrt(dx * dx + dy * dy);
                    if (dist > 2) {
                        dot.x = dotList.get(0).x;
                        dot.fx = dotList.get(0).fx;
                        dot.y = dotList.get(0).y;
                        dot.fy = dotList.get(0).fy;
                        dot.type = Dot.DotType.PEN_UP;
                    } else {
                        dot.type = Dot.DotType.PEN_UP;
                    }
                    dotList.add(dot);
                    for (int i = 0; i < dotList.size(); i++) {
                        Log.i("test", "dot=" + dotList.get(i).toString());
                    }
                    bIsMore = false;
                    firstDot = false;
                    dotList.clear();
                    return;
                }
                Log.i(TAG, "=======draw dot=======up gCurBookID = " + dot.BookID + ", gCurPageID = " + dot.PageID);
                if (gCurPageID != dot.PageID || gCurBookID != dot.BookID) {
                    dot.PageID = gCurPageID;
                    dot.BookID = gCurBookID;
                }
                // A turn was on hold: the held middle dot is discarded if the lift point is over 4
                // units from the head, and the head itself is settled as the pen-up dot.
                if (bIsMore) {
                    double dx = (dotList.get(0).x + dotList.get(0).fx / 100.0) - (dot.x + dot.fx / 100.0);
                    double dy = (dotList.get(0).y + dotList.get(0).fy / 100.0) - (dot.y + dot.fy / 100.0);
                    double dist = Math.sqrt(dx * dx + dy * dy);
                    if (dist > 4) {
                        dotList.remove(1);
                    }
                    dotList.get(0).type = Dot.DotType.PEN_UP;
                    Log.i("onReceiveDot", "dot=" + dotList.get(0).toString());
                    bIsMore = false;
                    firstDot = false;
                    dotList.clear();
                    return;
                } else {
                    // No hold: append the up dot and measure the turn at the middle of the three
                    // buffered dots.
                    dotList.add(dot);
                    if (dotList.size() > 2) {
                        //计算夹角
                        double dx1 = dotList.get(0).x + dotList.get(0).fx / 100.0 - (dotList.get(1).x + dotList.get(1).fx / 100.0);
                        double dy1 = dotList.get(0).y + dotList.get(0).fy / 100.0 - (dotList.get(1).y + dotList.get(1).fy / 100.0);

                        double dx2 = dotList.get(2).x + dotList.get(2).fx / 100.0 - (dotList.get(1).x + dotList.get(1).fx / 100.0);
                        double dy2 = dotList.get(2).y + dotList.get(2).fy / 100.0 - (dotList.get(1).y + dotList.get(1).fy / 100.0);

                        double cross = dx1 * dx2 + dy1 * dy2;

                        // 求模
                        double dist1 = Math.sqrt(dx1 * dx1 + dy1 * dy1);
                        double dist2 = Math.sqrt(dx2 * dx2 + dy2 * dy2);

                        // 计算夹角
                        double angle = Math.acos(cross / (dist1 * dist2)) * 180 / Math.PI;

                        // Sharp turn at the end: the middle dot is removed, and if the up dot is
                        // over 4 units from the head it is removed too and the head becomes the
                        // zero-force PEN_UP dot.
                        if (angle < 50) {
                            dotList.remove(1);
                            // 理论上这里只剩两个点了,也只需要判断一次,箭头指向的点和箭头形成的点之间的距离
                            //计算距离
                            double dx = (dotList.get(0).x + dotList.get(0).fx / 100.0) - (dotList.get(1).x + dotList.get(1).fx / 100.0);
                            double dy = (dotList.get(0).y + dotList.get(0).fy / 100.0) - (dotList.get(1).y + dotList.get(1).fy / 100.0);
                            double dist = Math.sqrt(dx * dx + dy * dy);
                            if (dist > 4) {
                                dotList.remove(1);
                                dotList.get(0).type = Dot.DotType.PEN_UP;
                                dotList.get(0).force = 0;

                            }
                            Log.i(TAG, "size111=" + dotList.size());
                            for (int i = 1; i < dotList.size(); i++) {
                                Log.i("onReceiveDot", "dot=" + dotList.get(i).toString());
                            }
                        } else {
                            // Gentle turn: if the up dot is over 2 units past the middle dot it is
                            // dropped and the middle dot becomes the zero-force PEN_UP; otherwise
                            // the up dot ends the stroke and the other two become moves.
                            double dx = (dotList.get(1).x + dotList.get(1).fx / 100.0) - (dotList.get(2).x + dotList.get(2).fx / 100.0);
                            double dy = (dotList.get(1).y + dotList.get(1).fy / 100.0) - (dotList.get(2).y + dotList.get(2).fy / 100.0);
                            double dist = Math.sqrt((dx * dx) + (dy * dy));
                            if (dist > 2) {
                                dotList.remove(2);
                                dotList.get(1).type = Dot.DotType.PEN_UP;
                                dotList.get(1).force = 0;
                                dotList.get(0).type = Dot.DotType.PEN_MOVE;
                            } else {
                                dotList.get(2).type = Dot.DotType.PEN_UP;
                                dotList.get(2).force = 0;
                                dotList.get(1).type = Dot.DotType.PEN_MOVE;
                                dotList.get(0).type = Dot.DotType.PEN_MOVE;
                            }
                            Log.i(TAG, "size22=" + dotList.size());
                            for (int i = 1; i < dotList.size(); i++) {
                                Log.i("onReceiveDot", "dot=" + dotList.get(i).toString());
                            }
                        }
                    } else {
                        // With two or fewer dots buffered this returns before the reset below, so
                        // firstDot stays true and the stroke remains open for the next dot.
                        return;
                    }
                }
                // Stroke finished: the next dot with force needs positive coordinates to start a
                // new one.
                firstDot = false;
                dotList.clear();
            }
        }
    }

    /**
     * Angle in degrees, 0 to 180, between vectors (x1,y1) and (x2,y2), both measured from the
     * middle dot, as acos of the dot product over the product of lengths; a zero-length vector
     * gives NaN.
     */
    private double getAngleAMB(double x1, double y1, double x2, double y2) {

        // 计算点乘结果
        double cross = x1 * x2 + y1 * y2;

        // 求模
        double dist1 = Math.sqrt(x1 * x1 + y1 * y1);
        double dist2 = Math.sqrt(x2 * x2 + y2 * y2);

        // 计算夹角
        double angle = Math.acos(cross / (dist1 * dist2)) * 180 / Math.PI;

        return angle;
    }
}
