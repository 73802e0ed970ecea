/*
 * Base for the placement constraints. It holds the constraint kind, an enable flag and a start
 * frequency, plus an end frequency when one is given, and leaves isVerified to subclasses. Each
 * subclass constructor picks one of the three base constructors, which differ only in how many of
 * these frequencies they set.
 */
package syvovio.constraint;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

import syvovio.api.Machine;
import syvovio.api.TimeConstraint;
import syvovio.timer.Frequency;

public abstract class TimeConstraintAbstract implements TimeConstraint {

    public enum TConstraint {
        HEAVEN,
        HELL,
        ENEMY,
        FRIEND,
        GROUP,
        LIMIT
    };

    /**
     * No constructor sets this flag, so every new constraint starts disabled until enable is
     * called.
     */
    private boolean enable = false;

    @Override
    public boolean isEnabled() {
        return enable;
    }

    @Override
    public void enable() {
        this.enable = true;
    }

    @Override
    public void disable() {
        this.enable = false;
    }

    private Frequency end;
    private Frequency start;
    protected TConstraint type;

    public TimeConstraintAbstract(TConstraint p_ty) {
        type = p_ty;
        // Without a given start, the start is a Frequency built from the current time and 0, and
        // end stays null.
        start = new Frequency(Calendar.getInstance(), 0);
    }

    public TimeConstraintAbstract(TConstraint p_ty, Frequency p_start) {
        type = p_ty;
        start = p_start;
    }

    public TimeConstraintAbstract(TConstraint p_ty, Frequency p_start, Frequency p_end) {
        type = p_ty;
        start = p_start;
        end = p_end;
    }

    /**
     * Subclasses return an empty list when the constraint holds, and otherwise pairs of machine
     * sets describing each offending placement.
     */
    @Override
    public abstract List<Set<? extends Machine>> isVerified();

    @Override
    public Frequency getStart() {
        return this.start;
    }

    @Override
    public Calendar getStartTime() {
        return this.start.getCalendar();
    }

    @Override
    public Frequency getEnd() {
        return this.end;
    }

    @Override
    public Calendar getEndTime() {
        // end is null unless the three-argument constructor was used; then there is no end time.
        return this.end == null ? null : this.end.getCalendar();
    }

    @Override
    public TConstraint getType() {
        return this.type;
    }
}
