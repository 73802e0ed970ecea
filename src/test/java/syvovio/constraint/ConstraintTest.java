/*
 * Creates constraints, user events and timed entries, both through the console and directly
 * through the UUID manager. It then checks the constraint listing, the guardian's events after a
 * manual run, and the timer's event set. Start and end times given to constraints are Frequency
 * values built by in() as offsets from the current moment. Because constraints are compared with
 * those already stored, several tests add two and check how the first one is affected.
 */
package syvovio.constraint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import syvovio.AllFactories;
import syvovio.SyvoVioTestCase;
import syvovio.api.GuardEvent;
import syvovio.api.PhysicalMachine;
import syvovio.exception.PlacementException;
import syvovio.exception.ResultException;
import syvovio.guardian.FriendEvent;
import syvovio.guardian.GroupEvent;
import syvovio.guardian.OverloadEvent;
import syvovio.guardian.UserEvent;
import syvovio.timer.Frequency;
import syvovio.timer.TimerEvent;

public class ConstraintTest extends SyvoVioTestCase {

    /**
     * Returns a Frequency at now plus pAmount of the given Calendar field. For example,
     * in(Calendar.HOUR_OF_DAY, 2) is two hours ahead and in(Calendar.MINUTE, -1) is a minute ago.
     * The second constructor argument is 0 in every call.
     */
    private Frequency in(int pField, int pAmount) {
        Calendar c = Calendar.getInstance();
        c.add(pField, pAmount);
        return new Frequency(c, 0);
    }

    private Set<PhysicalMachine> node3() {
        return Collections.singleton(pm("node3"));
    }

    @Test
    public void constraintsAreListedDisabledEnabledAndDeleted() throws Exception {
        run("c: group @vm1 @vm3");
        run("c: !group @vm1 @vm2");
        run("c: @vm1 on @node1,@node2");
        run("c: @vm1 !on @node3");
        // Each entry starts on a new line with its number in angle brackets. Four entries
        // therefore split the output into five pieces, the first being whatever comes before the
        // first entry.
        assertEquals(4, run("c: ls @vm1").split("\n<").length - 1);
        // Constraint 0 is the first one added, the group of vm1 and vm3. It is listed as [OFF],
        // then as [ON] after enable 0. After delete 0, vm3 has nothing left to list.
        run("c: !enable 0");
        assertTrue(run("c: ls @vm3").endsWith("<0> c: group @vm1 @vm3 [OFF]"));
        run("c: enable 0");
        assertTrue(run("c: ls @vm3").endsWith("[ON]"));
        run("c: delete 0");
        assertEquals("", run("c: ls @vm3"));
    }

    @Test
    public void aRefusedStartLeavesTheVmOff() throws Exception {
        run("c: @vm2 !on @node3");
        // The start on node3 is refused by the !on constraint. The printed message names
        // HellConstraint, the type that !on is kept as.
        run("@vm2:start @node3");
        execute();
        assertEquals("off", run("@vm2.state"));
        assertTrue(out.toString(), out.toString().contains("Broken constraint: HellConstraint"));
    }

    @Test
    public void theGuardianReportsOverloadsViolationsAndUserEvents() throws Exception {
        run("c: group @vm1 @vm3");
        run("e: hot = @node2.cpu_cons > 0");
        run("@vm3.cpu_cons = 5000");
        // A single guardian run must report exactly one event of each kind: one for the group, one
        // for vm3's cpu consumption of 5000, and one for the user event on node2.
        AllFactories.getGuardian().run();
        int friend = 0, overload = 0, user = 0;
        for (GuardEvent e : AllFactories.getGuardian().getGridEvents()) {
            friend += e instanceof FriendEvent ? 1 : 0;
            overload += e instanceof OverloadEvent ? 1 : 0;
            user += e instanceof UserEvent ? 1 : 0;
        }
        assertEquals("friend, overload, user", "1, 1, 1", friend + ", " + overload + ", " + user);
    }

    @Test
    public void friendsLinkedThroughALaterMergeRefuseEnemies() throws Exception {
        run("c: group @vm1 @vm2");
        run("c: group @vm3 @vm4");
        // This third group links the two earlier groups, so vm3 and vm2 become friends through vm4
        // and vm1. That is why the !group between them must throw.
        run("c: group @vm4 @vm1");
        try {
            run("c: !group @vm3 @vm2");
            fail();
        } catch (ResultException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("are friends."));
        }
    }

    @Test
    public void aGroupOfStoppedVmsIsNotReported() throws Exception {
        // vm2 and vm4 are both stopped, so their group must not produce a GroupEvent.
        run("c: @vm2,@vm4 on @node2 @node2,@node3");
        AllFactories.getGuardian().run();
        for (GuardEvent e : AllFactories.getGuardian().getGridEvents()) {
            assertFalse(e.toString(), e instanceof GroupEvent);
        }
    }

    /**
     * Counts the UserEvent entries left by the guardian's last run.
     */
    private int userEvents() {
        int user = 0;
        for (GuardEvent e : AllFactories.getGuardian().getGridEvents()) {
            user += e instanceof UserEvent ? 1 : 0;
        }
        return user;
    }

    @Test
    public void userEventsHoldOnAnyValueAndOutliveAFailure() throws Exception {
        // big holds when any node has more than 5000 memory. later reads $w, which is still unset
        // at the first run, so that evaluation fails. Once w is @vm1, both events have to be
        // reported on every later run.
        run("e: big = _node.mem > 5000");
        run("e: later = $w.mem > 100");
        AllFactories.getGuardian().run();
        run("w = @vm1");
        // The nodes come in any order, so several passes make sure that not only the first counts.
        for (int i = 0; i < 10; i++) {
            AllFactories.getGuardian().run();
            assertEquals(2, userEvents());
        }
    }

    @Test(expected = PlacementException.class)
    public void aLaterConstraintIsCheckedAgainstOneStillInForce() throws Exception {
        run("c: @vm1 !on @node3");
        // A HeavenConstraint for vm1 on node3, starting in an hour, contradicts the !on already in
        // force, so addConstraint throws PlacementException.
        AllFactories.getUuidManager().addConstraint(new HeavenConstraint(vm("vm1"), node3(),
                in(Calendar.HOUR_OF_DAY, 1)));
    }

    @Test
    public void timeFieldsGiveFullYearsAndRealDays() throws Exception {
        // The fields read minute:hour:day:month:year, with next year written as two digits. The
        // first rule takes any day of month 5. The other two name day 1 of month 1, once as a list
        // and once as a range. The TreeSet of their dates must be exactly the first of May and of
        // January in the full four-digit year.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        String yy = String.format("%02d", year % 100);
        run("[0:8:*:5:" + yy + "] @vm2.mem = 7");
        run("[0:8:1:1:" + yy + "," + yy + "] @vm2.mem = 8");
        run("[0:8:1:1:" + yy + "-" + yy + "] @vm2.mem = 9");
        Set<String> dates = new TreeSet<String>();
        for (TimerEvent ev : AllFactories.getTimer().getEvents()) {
            dates.add(String.format("%tF", ev.getTime()));
        }
        assertEquals("[" + year + "-01-01, " + year + "-05-01]", dates.toString());
    }

    @Test
    public void aFailingTimedEventIsAdvancedLikeTheOthers() throws Exception {
        // $nope is never set, so this event fails when it runs.
        run("[0:8:*:*] $nope.mem = 7");
        run("[0:8:*:*] @vm2.mem = 7");
        Calendar now = Calendar.getInstance();
        for (TimerEvent ev : AllFactories.getTimer().getEvents()) {
            // Both events are made due now, so one timer run executes both. Afterwards each time
            // must lie after now, the failed one included.
            ev.getTime().setTimeInMillis(now.getTimeInMillis());
        }
        AllFactories.getTimer().run();
        assertEquals(7, vm("vm2").getMemory());
        for (TimerEvent ev : AllFactories.getTimer().getEvents()) {
            assertTrue(ev.getTime().after(now));
        }
    }

    @Test
    public void timedActionsAndConstraintsGoToTheTimer() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The window is written day:month for tomorrow, and MONTH counts from 0, hence the +1. The
        // repeating action and the window give three timer events in all. Constraint 0 stays
        // disabled until its window opens.
        String day = tomorrow.get(Calendar.DAY_OF_MONTH) + ":" + (tomorrow.get(Calendar.MONTH) + 1);
        run("[0:8:*:*] @vm2.mem = 7");
        run("[0:8:" + day + "..0:18:" + day + "] c: @vm1 on @node2");
        assertEquals(3, AllFactories.getTimer().getEvents().size());
        assertFalse(AllFactories.getUuidManager().getConstraint(0).isEnabled());
    }

    @Test
    public void aConstraintWithoutEndIsCheckedAgainstLaterOnes() throws Exception {
        // The first constraint runs from two to three hours ahead, and the second starts in an
        // hour with no end. Both are kept as constraints on node3.
        AllFactories.getUuidManager().addConstraint(new HellConstraint(vm("vm1"), node3(),
                in(Calendar.HOUR_OF_DAY, 2), in(Calendar.HOUR_OF_DAY, 3)));
        AllFactories.getUuidManager().addConstraint(new HellConstraint(vm("vm3"), node3(),
                in(Calendar.HOUR_OF_DAY, 1)));
        assertEquals(2, AllFactories.getUuidManager().getHellConstraints(pm("node3")).size());
    }

    @Test
    public void checkingATimedConstraintEnablesNoStoredOne() throws Exception {
        long stored = AllFactories.getUuidManager().addConstraint(new HellConstraint(vm("vm1"), node3(),
                in(Calendar.HOUR_OF_DAY, 2), in(Calendar.HOUR_OF_DAY, 3)));
        // This one overlaps the stored constraint, which starts in two hours. Checking it must not
        // switch the stored one on.
        AllFactories.getUuidManager().addConstraint(new HellConstraint(vm("vm3"), node3(),
                in(Calendar.HOUR_OF_DAY, 1), in(Calendar.HOUR_OF_DAY, 4)));
        assertFalse(AllFactories.getUuidManager().getConstraint(stored).isEnabled());
    }

    @Test
    public void deletingAConstraintBeforeItsEndKeepsTheTimerRunning() throws Exception {
        long uuid = AllFactories.getUuidManager().addConstraint(new HellConstraint(vm("vm1"), node3(),
                in(Calendar.MINUTE, -1), in(Calendar.SECOND, 12)));
        // The constraint began a minute ago and ends in 12 seconds. After the delete, the timer
        // still holds one event, which the next line reads and makes due sooner.
        run("c: delete " + uuid);
        // The end comes within the timer's next period.
        AllFactories.getTimer().getEvents().iterator().next().getTime().add(Calendar.SECOND, -10);
        AllFactories.getTimer().run();
        // Running that event after its constraint is gone must leave the timer with no events.
        assertTrue(AllFactories.getTimer().getEvents().isEmpty());
    }
}
