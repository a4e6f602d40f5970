/*
 * Collects objects in one list in call order: each float method appends one p0 command built from
 * its arguments, addCategories appends tasks, and close appends the shared p0.j.c instance.
 * build() hands that same list both to a Bundle under "controlCategories" and to I1.q_2, and
 * get(int) reads entries back by index for the t.r_2 interface.
 */
package app.net;

import android.os.Bundle;

import java.util.ArrayList;

public final class PathBuilder implements t.r_2 {
    public ArrayList commands;

    /**
     * Only kind 3 differs, presizing the list for 32 entries; kind 2 and any other value start
     * with a default-sized list.
     */
    public PathBuilder(int i) {
        switch (i) {
            case 2:
                commands = new ArrayList<>();
                return;
            case 3:
                commands = new ArrayList<>(32);
                return;
            default:
                commands = new ArrayList<>();
                return;
        }
    }

    /**
     * Pairs str with each element of strArr, so addCategories("a", "x", "y") appends ("a","x")
     * then ("a","y"); an empty strArr appends nothing.
     */
    public void addCategories(String str, String... strArr) {
        String s = str;
        for (String str2 : strArr) {
            commands.add(new LoadLiveCategoryTask(s, str2));
        }
    }

    /**
     * Callers set only five of the seven constructor arguments: the third is fixed at 0.0f, the
     * fourth at false, and f3, f4 go last.
     */
    public void addArc(float f, float f2, float f3, float f4, boolean z) {
        commands.add(new p0.r_2(f, f2, 0.0f, false, z, f3, f4));
    }

    public I1.q_2 build() {
        ArrayList arrayList = commands;
        // A null list, as left by the no-arg constructor, yields the shared I1.q_2.c.
        if (arrayList == null) {
            return I1.q_2.c;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("controlCategories", commands);
        return new I1.q_2(bundle, commands);
    }

    public void close() {
        commands.add(p0.j.c);
    }

    public void curveTo(float f, float f2, float f3, float f4, float f5, float f6) {
        commands.add(new p0.k_2(f, f2, f3, f4, f5, f6));
    }

    public void relativeCurveTo(float f, float f2, float f3, float f4, float f5, float f6) {
        commands.add(new p0.s_2(f, f2, f3, f4, f5, f6));
    }

    public void horizontalLineTo(float f) {
        commands.add(new p0.l_2(f));
    }

    /**
     * Each entry read here must be a t.C_2, or the cast throws ClassCastException.
     */
    @Override
    public t.B_2 get(int i) {
        return (t.C_2) commands.get(i);
    }

    public void verticalLineTo(float f) {
        commands.add(new p0.t_2(f));
    }

    public void moveTo(float f, float f2) {
        commands.add(new p0.m_2(f, f2));
    }

    public void rMoveTo(float f, float f2) {
        commands.add(new p0.u_2(f, f2));
    }

    public void lineTo(float f, float f2) {
        commands.add(new p0.n_2(f, f2));
    }

    public void reflectiveCurveTo(float f, float f2, float f3, float f4) {
        commands.add(new p0.p_2(f, f2, f3, f4));
    }

    public void reflectiveRelativeCurveTo(float f, float f2, float f3, float f4) {
        commands.add(new p0.x(f, f2, f3, f4));
    }

    public void relativeHorizontalLineTo(float f) {
        commands.add(new p0.A_2(f));
    }

    public void relativeVerticalLineTo(float f) {
        commands.add(new p0.z_2(f));
    }

    public PathBuilder() {}
}
