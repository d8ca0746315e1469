/*
 * Filters a live stream of pen dots, taken one per call to correct_point, and drops stray "fly"
 * points before passing dots on. Each dot gets absolute coordinates and is appended both to the
 * current stroke in cache_strokes and to cache_points, a window of at most three dots. Output is
 * held back until detect_fly_point can judge that window and pick the head, center or tail to
 * discard by distances and turning angle. Distance thresholds scale with the mean dot spacing of
 * recent strokes, recomputed when a PEN_DOWN starts a stroke. Each call depends on the dots fed
 * before it, and the dots it returns are fresh copies made in postProcess.
 */
package com.midera.tqlpencomm;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测并修剪各种飞点
 * 1. 尖状点
 * 2. 孤立点
 */

public class StrokeCorrector {
    public static final String version = "StrokeCorrector v0.6 2017/09/01 12:08";

    private static final Dot.DotType ActionDown = Dot.DotType.PEN_DOWN;
    private static final Dot.DotType ActionMove = Dot.DotType.PEN_MOVE;
    private static final Dot.DotType ActionUp = Dot.DotType.PEN_UP;
    /**
     * Largest allowed difference between the center-to-head and tail-to-center directions (40
     * degrees); a larger difference counts as a sharp turn.
     */
    private static final double max_limit_angle = 0.6981317007977318; // = (2/9) Math.PI

    private String TAG = "ocr";
    private int call_times = 0;
    private int in_points = 0;
    private int out_points = 0;
    /**
     * Mean spacing of consecutive dots in absolute units; it starts at 5 and every update floors
     * it at 5, so max_limit_dist starts at 50 and never drops below 50.
     */
    private double avg_point_dist = 5;
    /**
     * Set only here at construction; afterwards it is recomputed together with avg_point_dist
     * whenever the stroke statistics are updated.
     */
    private double max_limit_dist = avg_point_dist * 10;
    /**
     * After each call the window holds at most two dots, because reaching three either releases
     * the head, removes a fly point or clears the window.
     */
    private static final int cache_points_num = 3;
    private List<Dot> cache_points = new ArrayList<Dot>();  // 缓存的点，至多3个就先输出
    /**
     * Statistics are recomputed only once this many strokes are cached, and the oldest is then
     * dropped, so cache_strokes never holds more than three strokes.
     */
    private static final int reference_strokes_num = 3;     // 参考的笔划数量
    private static final double times_dist = 10;
    /**
     * The newest list is the stroke in progress; dots removed as fly points are also taken out
     * here, so the averages come from kept dots only.
     */
    private List<List<Dot>> cache_strokes = new ArrayList<List<Dot>>();


    /**
     * Builds a new Dot from the fields passed to the constructor, so changing the copy's type (as
     * at the synthetic PEN_UP) leaves the source dot alone.
     */
    private static Dot cloneDot(Dot dot0) {
        Dot dot;
        dot = new Dot(
                dot0.Counter,
                dot0.SectionID,
                dot0.OwnerID,
                dot0.BookID,
                dot0.PageID,
                dot0.timelong,
                dot0.x,
                dot0.y,
                dot0.fx,
                dot0.fy,
                dot0.force,
                dot0.angle,
                dot0.type
        );
        return dot;
    }

    /**
     * Works on the caller's object itself: p is the same reference as p1, so the dot stored in the
     * caches gains ab_x and ab_y, and later type changes made in correct_point reach it too.
     */
    private Dot preProcess(Dot p1) {
        Dot p;

        in_points++;

        p = p1;
        p.ab_x = Dot.toAbsolute(p.x, p.fx);
        p.ab_y = Dot.toAbsolute(p.y, p.fy);

        return p;
    }

    /**
     * Every return path of correct_point passes through here exactly once, so call_times counts
     * calls and the log below fires on every hundredth call.
     */
    private List<Dot> postProcess(List<Dot> out) {
        List<Dot> result = new ArrayList<Dot>();
        Dot p;

        for (Dot point : out) {
            p = cloneDot(point);
            result.add(p);
        }

        out_points += out.size();
        call_times++;
        if (call_times % 100 == 0) {
            Log.i(TAG, "detect_fly_point" + ", in_points:" + in_points + ", out_points:" + out_points);
        }

        return result;
    }

    /**
     * Plain Euclidean distance on absolute coordinates; for example (0,0) and (3,4) give 5.
     */
    private static double dist_of_points(Dot p1, Dot p2) {
        double distance;
        double dist_x, dist_y;

        dist_x = p1.ab_x - p2.ab_x;
        dist_y = p1.ab_y - p2.ab_y;
        distance = Math.sqrt(dist_x * dist_x + dist_y * dist_y);

        return distance;
    }

    /**
     * atan2 returns values in (-pi, pi]; this moves them into [0, 2pi), so a direction just below
     * 0 and one just above 2pi can differ by almost 2pi, which is_invalidate_angle wraps around.
     */
    private static double normalize_angle(double angle) {
        if (angle < 0.0) {
            angle += 2 * Math.PI;
        }
        return angle;
    }

    /**
     * Gives the direction of the vector from p2 to p1, in (-pi, pi], because dx and dy are p1
     * minus p2.
     */
    private static double angle_of_points(Dot p1, Dot p2) {
        double angle;

        double dx = p1.ab_x - p2.ab_x;
        double dy = p1.ab_y - p2.ab_y;
        angle = Math.atan2(dy, dx);

        return angle;
    }

    /**
     * This compares the difference the short way around the circle.
     */
    private static boolean is_invalidate_angle(double a1, double a2, double limit_angle) {
        // Example: a1 = 0.1 and a2 = 6.2 give diff 6.1, which exceeds pi and becomes about 0.18,
        // below the 0.698 limit, so the turn is not flagged.
        double diff = Math.abs(a1 - a2);
        if (diff > Math.PI) {
            diff = 2 * Math.PI - diff;
        }
        if (diff > limit_angle) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Averages the gap between every pair of consecutive dots across all strokes; a stroke of
     * (0,0), (3,4), (6,8) gives two gaps of 5 and an average of 5.
     */
    private static double average_sample_dist(List<List<Dot>> strokes) {
        double aver_dist = 0;
        double points_dist = 0;
        int sample_count = 0;

        for (int i = 0; i < strokes.size(); i++) {
            List<Dot> stroke = strokes.get(i);
            for (int j = 1; j < stroke.size(); j++) {
                Dot d1 = stroke.get(j - 1);
                Dot d2 = stroke.get(j);
                points_dist = dist_of_points(d1, d2);
                aver_dist += points_dist;
                sample_count++;
            }
        }
        // Single-dot strokes add no samples; with no samples at all the result is 0, which callers
        // raise to 5.
        if (sample_count > 0) {
            aver_dist = aver_dist / sample_count;
        }

        return aver_dist;
    }

    /**
     * 返回三点中飞点的下标（0、1、2），没有飞点时返回 -1
     */
    private int detect_fly_point(Dot head_point, Dot center_point, Dot tail_point) {
        // Rules are tried in a fixed order and the first match wins: head rule, center rule,
        // PEN_UP tail rule, far tail after a PEN_DOWN head, then a PEN_MOVE head; the log-only
        // checks in between never change the result.
        double dist_01, dist_02, dist_12;
        dist_01 = dist_of_points(head_point, center_point);
        dist_02 = dist_of_points(head_point, tail_point);
        dist_12 = dist_of_points(center_point, tail_point);
        double angle_01, angle_02, angle_12;
        angle_01 = normalize_angle(angle_of_points(head_point, center_point));
        angle_02 = normalize_angle(angle_of_points(head_point, tail_point));
        angle_12 = normalize_angle(angle_of_points(center_point, tail_point));

        Log.i("Te", "detect_fly_point [value] dist_01:" + dist_01 + ", dist_02:" + dist_02 + ", dist_12:" + dist_12);
        Log.i("Te", "detect_fly_point [value] angle_01:" + angle_01 + ", angle_02:" + angle_02 + ", angle_12:" + angle_12);

        // With the starting limit of 50 these are 25, 200 and 400.
        double near_max_limit_dist = max_limit_dist / 2;
        double longlong_max_limit_dist = max_limit_dist * 4;
        double very_longlong_max_limit_dist = longlong_max_limit_dist * 2;

        Log.i("TEST", "detect_fly_point [value] max_limit_dist:" + max_limit_dist + ", near_dist:" + near_max_limit_dist + ", longlong_dist:" + longlong_max_limit_dist + ", very_longlong_dist:" + very_longlong_max_limit_dist);


        /**
         * pen_down点，且三角形尖锐，且head-center与head-tail的距离比较远，center-tail的距离比较近
         * Any head point very far from both other points while they lie close together is one too.
         */
        if (head_point.type == ActionDown
                && is_invalidate_angle(angle_01, angle_12, max_limit_angle)
                && (dist_01 > max_limit_dist && dist_12 < near_max_limit_dist && dist_02 > max_limit_dist
                || dist_01 > longlong_max_limit_dist && dist_12 < max_limit_dist && dist_02 > longlong_max_limit_dist)
                || (dist_01 > very_longlong_max_limit_dist && dist_02 > very_longlong_max_limit_dist && dist_12 < near_max_limit_dist)) {
            // head point is fly point
            Log.i("TEST3", "1111111111");
            Log.i("TEST2", "detect_fly_point [0]" + ", (" + head_point.ab_x + "," + head_point.ab_y + "),("
                    + center_point.ab_x + "," + center_point.ab_y + "),("
                    + tail_point.ab_x + "," + tail_point.ab_y + ")");
            // Index 0 makes correct_point remove the head, moving a PEN_DOWN mark onto the center
            // dot first.
            return 0;
        }

        // 仅输出日志，不判定飞点
        if ((head_point.type == ActionDown && dist_01 < 4 && dist_12 > 4 && dist_02 > 10)
                || (head_point.type == ActionDown && dist_12 > max_limit_dist && dist_02 > max_limit_dist)
                ){
            // The 4 and 10 in this check are fixed values and do not scale with max_limit_dist.
            Log.i("TEST3", "22222222222");
            Log.i("TEST2", "detect_fly_point [0]111111" + ", (" + head_point.ab_x + "," + head_point.ab_y + "),("
                    + center_point.ab_x + "," + center_point.ab_y + "),("
                    + tail_point.ab_x + "," + tail_point.ab_y + ")");
            Log.i("TEST2", "detect_fly_point [2]111122" + ", (" + dist_01 + "),("
                    + dist_12 + "),("
                    + dist_02 + ")"+ tail_point.Counter);
        }


        /**
         * 中间点远离头尾两点，而头尾两点离得很近，则中间点为飞点
         */
        if ((center_point.type == ActionMove
                && (is_invalidate_angle(angle_01, angle_12, max_limit_angle)
                && dist_01 > max_limit_dist && dist_12 > max_limit_dist && dist_02 < near_max_limit_dist)
                || (dist_01 > longlong_max_limit_dist && dist_12 > longlong_max_limit_dist
                && dist_02 < max_limit_dist))) {
            // center point is fly point
            Log.i("TEST3", "3333333333");
            // This branch is also reached through the second alternative, which checks neither the
            // center's type nor the angle: the center lies more than four limits from head and
            // tail while head and tail are within one limit.
            Log.i("TEST2", "detect_fly_point [1]" + ", (" + head_point.ab_x + "," + head_point.ab_y + "),("
                    + center_point.ab_x + "," + center_point.ab_y + "),("
                    + tail_point.ab_x + "," + tail_point.ab_y + ")");
            return 1;
        }

        if (tail_point.type == ActionUp
                && is_invalidate_angle(angle_01, angle_12, max_limit_angle)
                && (dist_01 < near_max_limit_dist && dist_12 > longlong_max_limit_dist && dist_02 > longlong_max_limit_dist
                || dist_01 < max_limit_dist && dist_12 > longlong_max_limit_dist && dist_02 > longlong_max_limit_dist
                || dist_01 < max_limit_dist && dist_12 > max_limit_dist && dist_02 > max_limit_dist) ) {
            // tail point is fly point
            Log.i("TEST3", "4444444444");
            // The third alternative is the weakest of the three, so this fires when the turn is
            // sharp, dist_01 is below the limit and both dist_12 and dist_02 exceed it.
            Log.i("TEST2", "detect_fly_point [2]" + ", (" + head_point.ab_x + "," + head_point.ab_y + "),("
                    + center_point.ab_x + "," + center_point.ab_y + "),("
                    + tail_point.ab_x + "," + tail_point.ab_y + ")");
            return 2;
        }

        // 仅输出日志，不判定飞点
        if (tail_point.type == ActionMove && dist_02 > max_limit_dist
                && cache_strokes.size() >= reference_strokes_num) {
            // Log only; it needs at least reference_strokes_num cached strokes and returns
            // nothing.
            Log.i("TEST3", "5555555555");
            Log.i("TEST2", "detect_fly_point [2]111111" + ", (" + head_point.ab_x + "," + head_point.ab_y + "),("
                    + center_point.ab_x + "," + center_point.ab_y + "),("
                    + tail_point.ab_x + "," + tail_point.ab_y + ")");
        }

        if (head_point.type == ActionDown
                && tail_point.type == ActionMove && dist_02 > max_limit_dist) {
            // tail point is fly point
            Log.i("TEST3", "6666666666");
            // No angle check here: with a limit of 50, a PEN_DOWN head at (0,0) and a PEN_MOVE
            // tail at (60,0) always drop the tail.
            Log.i("TEST2", " new ==========detect_fly_point [2]111111" + ", (" + head_point.ab_x + "," + head_point.ab_y + "),("
                    + center_point.ab_x + "," + center_point.ab_y + "),("
                    + tail_point.ab_x + "," + tail_point.ab_y + ")");
            return 2;
        }

        // 仅输出日志，不判定飞点
        if (tail_point.type == ActionUp && (dist_01 < 4 && dist_12 > 4 && dist_02 > 10)) {
            Log.i("TEST3", "77777777777");
            Log.i("TEST2", "detect_fly_point [2]111111" + ", (" + head_point.ab_x + "," + head_point.ab_y + "),("
                    + center_point.ab_x + "," + center_point.ab_y + "),("
                    + tail_point.ab_x + "," + tail_point.ab_y + ")");
            Log.i("TEST2", "detect_fly_point [2]111122" + ", (" + dist_01 + "),("
                    + dist_12 + "),("
                    + dist_02 + ")" + tail_point.Counter);
        }

        // Same shape as the first head rule, but for a head in mid-stroke; the head is dropped
        // while the center and tail stay.
        if (head_point.type == ActionMove
                && is_invalidate_angle(angle_01, angle_12, max_limit_angle)
                && (dist_01 > max_limit_dist
                && dist_12 < near_max_limit_dist
                && dist_02 > max_limit_dist)) {
            // three points all over move
            Log.i("TEST3", "88888888888");
            // The numbers in this message are fixed text equal to the starting thresholds, not the
            // current ones.
            Log.i("TEST2", "find three points all over is pen_move" + "------"
                    + "(dist_01 = " + dist_01 + ") > 50"
                    + ", (dist_12 = " + dist_12 + ") >25"
                    + ", (dist_02 = " + dist_02 + ") > 50");
            return 0;
        }

        // -1 tells correct_point that all three dots may stay.
        return -1;
    }

    /**
     * Returns the dots released by this call, which may be none; a dot normally leaves only once
     * two later dots have been judged with it, or when a PEN_UP or new PEN_DOWN flushes the
     * window.
     */
    public List<Dot> correct_point(Dot p1) {
        List<Dot> output;
        Dot p = preProcess(p1);
        Log.i("ocr", "correct_point" + ",max_limit_dist:" + max_limit_dist + ", ab_x:" + p.ab_x + ", ab_y:" + p.ab_y);

        output = new ArrayList<Dot>();
        if (p.type == ActionDown) { // 采用 down 点作为 Stroke 的结束
            // A PEN_DOWN that arrives while the previous stroke has no PEN_UP closes that stroke
            // with a copy of its last point typed PEN_UP, flushes the cache, and starts the new
            // stroke with p alone, after the same distance update as below.
            if (cache_points.size() > 0) {
                int cache_points_size = cache_points.size();
                Dot pre_point = cache_points.get(cache_points_size - 1);
                // 上一笔缺少 PEN_UP 点时，补一个 PEN_UP 点并刷新缓存
                if (pre_point.type != ActionUp) {
                    Log.i("TEST", "add pen_up-------------");
                    Dot ending_point = cloneDot(pre_point); // 仅仅克隆最后一个点
                    ending_point.type = ActionUp;
                    Log.i("TEST", "增加一个PenUP，并且flush111" + "---" + "Counter = " + ending_point.Counter + "----" + "force = " + ending_point.force );
                    cache_points.add(ending_point);
                    cache_strokes.get(cache_strokes.size() - 1).add(ending_point);
                    output = postProcess(cache_points);
                    cache_points.clear();
                    // The average uses the strokes cached so far, including the one just closed,
                    // before the oldest is dropped; an average of 8 gives a limit of 80.
                    if (cache_strokes.size() >= reference_strokes_num) {
                        avg_point_dist = Math.max(5, average_sample_dist(cache_strokes));
                        max_limit_dist = avg_point_dist * times_dist;
                        cache_strokes.remove(0);
                    }
                    // 起始点
                    List<Dot> this_stroke = new ArrayList<Dot>();
                    this_stroke.add(p);
                    cache_strokes.add(this_stroke);
                    Log.i("TEST", "增加一个PenUP，并且flush222" + "------" + "Counter = " + p.Counter + "---" +"force = " + p.force );
                    cache_points.add(p);
                    // Returns before any fly check, leaving p alone in the window as the head of
                    // the new stroke.
                    return output;
                }
            }

            // Reached when the window is empty or the previous stroke already ended with PEN_UP;
            // it makes the same statistics update as the branch above.
            if (cache_strokes.size() >= reference_strokes_num) {
                Log.i("TEST","密集点阵-------------");
                avg_point_dist = Math.max(5, average_sample_dist(cache_strokes));
                max_limit_dist = avg_point_dist * times_dist;
                cache_strokes.remove(0);
            }

            List<Dot> this_stroke = new ArrayList<Dot>();
            this_stroke.add(p);
            cache_strokes.add(this_stroke);

        } else {
            // A PEN_MOVE or PEN_UP with no stroke cached yet, as when the stream starts
            // mid-stroke, opens a stroke of its own.
            if (cache_strokes.isEmpty()) {
                Log.i("TEST","cache_strokes.isEmpty()-------------");
                List<Dot> this_stroke = new ArrayList<Dot>();
                this_stroke.add(p);
                cache_strokes.add(this_stroke);
            } else {
                Log.i("TEST","cache_strokes.!!!isEmpty()-------------");
                cache_strokes.get(cache_strokes.size() - 1).add(p);
            }
        }

        Log.i("TEST", "normal add point---" + "Counter = " + p.Counter  + "----" + "force = " + p.force);
        cache_points.add(p);
        // A PEN_UP arriving with an empty window has nothing to close; it is taken out of both
        // caches and the returned list is empty.
        if (cache_points.size() == 1) {
            Dot head_point = cache_points.get(0);
            if (head_point.type == ActionUp) {
                Log.i("TEST", "detect_fly_point [rm 1]" + ", (" + "head_point.Conuter = " + head_point.Counter  + "---" +  "-" + head_point.ab_x + "," + head_point.ab_y + ")");
                cache_points.clear();
                if (!cache_strokes.isEmpty()) {
                    List<Dot> this_stroke = cache_strokes.get(cache_strokes.size() - 1);
                    this_stroke.remove(this_stroke.size() - 1);
                }
                return postProcess(output);
            }
        }
        // A two-dot stroke whose PEN_DOWN and PEN_UP lie more than the limit apart is discarded
        // whole, also from cache_strokes, so it does not feed the statistics.
        if (cache_points.size() == 2) {
            Dot head_point = cache_points.get(0);
            Dot tail_point = cache_points.get(1);
            if (head_point.type == ActionDown && tail_point.type == ActionUp) {
                if (dist_of_points(head_point, tail_point) > max_limit_dist) {
                    cache_points.clear();
                    cache_strokes.remove(cache_strokes.size() - 1);
                    Log.i("TEST", "detect_fly_point [rm 2]" + ", (" + "head_point.Conuter = " + head_point.Counter  + "---" +  "-" + head_point.ab_x + "," + head_point.ab_y + ")" + ",(" + tail_point.ab_x + "," + tail_point.ab_y + ")");
                    return postProcess(output);
                }
            }
        }

        // get the point which is really a fly point
        if (cache_points.size() == cache_points_num) { // 3 points are used to detect fly point

            Dot head_point = cache_points.get(0);
            Dot center_point = cache_points.get(1);
            Dot tail_point = cache_points.get(2);

            // The result is an index into the window: 0, 1 or 2, or -1 when no fly point is found.
            int fly_point = detect_fly_point(head_point, center_point, tail_point);
            if (fly_point != -1) { // find a fly point in 3 points
                // A complete three-dot stroke with any fly point in it is dropped entirely rather
                // than trimmed.
                if (head_point.type == ActionDown && center_point.type == ActionMove && tail_point.type == ActionUp) {
                    cache_points.clear();
                    cache_strokes.remove(cache_strokes.size() - 1);
                    Log.i("TEST", "detect_fly_point [rm 3]" + ", (" + "head_point.Conuter = " + head_point.Counter  + "---" +  "-" + head_point.ab_x + "," + head_point.ab_y + ")" + ",(" + center_point.ab_x + "," + center_point.ab_y + ")" + ",(" + tail_point.ab_x + "," + tail_point.ab_y + ")");
                    return postProcess(output);
                } else {
                    // 删除飞点前，把 Down/Up 标记移到相邻点上
                    if (cache_points.get(fly_point).type == ActionDown && fly_point < 3) {
                        Log.i("TEST", "如果删除的是Down点，则置下一个点作为Down点---" + cache_points.get(fly_point + 1));
                        // The next dot is the same object held in the stroke list, so the stroke
                        // keeps a PEN_DOWN start after the removal.
                        cache_points.get(fly_point + 1).type = ActionDown;

                    } else if (cache_points.get(fly_point).type == ActionUp && fly_point > 1) {
                        Log.i("TEST", "如果删除的是Up点，则置上一个点作为Up点---" + cache_points.get(fly_point - 1));
                        // Only a PEN_UP tail (index 2) passes the check, so the mark moves onto
                        // the center dot.
                        cache_points.get(fly_point - 1).type = ActionUp;
                    }
                    List<Dot> this_stroke = cache_strokes.get(cache_strokes.size() - 1);
                    // The window's dots are the newest three dots of the current stroke, so window
                    // index fly_point is stroke index size - 3 + fly_point; in a 10-dot stroke a
                    // fly head removes index 7.
                    this_stroke.remove(this_stroke.size() - (3 - fly_point)); // 从笔划中删除飞点
                    cache_points.remove(fly_point); // 从可能飞点的缓存中删除飞点

                }
            }
            // 没有发现飞点且当前点不是pen_up点时，输出缓存中最前面的点
            if (fly_point == -1 && p.type != ActionUp) {
                output.add(cache_points.get(0)); // output head_point
                Log.i("TEST", "无异常点且非强制刷新，则缓存最前点作为输出---" + output + "---result.size = " + output.size());
                cache_points.remove(0);
                return postProcess(output);
            }
        }

        // A PEN_UP releases everything left in the window, including after a fly point was just
        // removed, so the stroke's last dots are not held back.
        if (p.type == ActionUp) {
            output = postProcess(cache_points);
            Log.i("TEST", "强制刷新缓存---" + output + "---result.size = " + output.size());
            cache_points.clear();
            // The output has already been through postProcess once, so it is returned as it is,
            // as in the PEN_DOWN flush above.
            return output;
        }

        // The output is empty here: the new dot has only been buffered.
        return postProcess(output);
    }



}
