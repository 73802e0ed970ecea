/*
 * Turns a constraint keyword, plus the operations below it on the stack, into placement
 * constraints registered with the uuid manager. "group" and "!group" gather virtual machines into
 * a friend or an enemy constraint. "on" ties virtual machines to one or more physical machine
 * sets, and "!on" keeps them off a set. Start and end frequencies, set by a Timing before exec,
 * choose the timed constructor variants; an unknown keyword registers nothing.
 */
package syvovio.language.operation.constraint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import syvovio.AllFactories;
import syvovio.api.Operation;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.constraint.EnemyConstraint;
import syvovio.constraint.FriendConstraint;
import syvovio.constraint.GroupConstraint;
import syvovio.constraint.HeavenConstraint;
import syvovio.constraint.HellConstraint;
import syvovio.exception.PlacementException;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNode;
import syvovio.language.result.ResNodeSet;
import syvovio.timer.Frequency;

public class Constraint implements Operation {
/**
 * Selects the branch in exec and is matched case-sensitively against fixed strings.
 */
private String constraint;
/**
 * Null unless a Timing set it; while start is null the constraint is untimed and end is ignored.
 */
private Frequency start;
private Frequency end;

public Constraint(String pCon) {
constraint = pCon;
}

public void addStart(Frequency pF) {
start = pF;
}

public void addEnd(Frequency pF) {
end = pF;
}

@Override
public ResNodeSet exec(Stack<Operation> pStack) throws ResultException {
try {
ResNodeSet actors = new ResNodeSet();

if(constraint.equals("group")) {
/** Several virtual machines attracting one to the other */
while(!pStack.isEmpty()) {
Operation op = pStack.pop();
actors.addAll(op.exec(pStack));
}

Set<VirtualMachine> vms = new HashSet<VirtualMachine>();

for(ResNode rn: actors)
vms.add((VirtualMachine) rn.getElement());

// Three variants: start and end, start only, or no timing when start is null.
if(start != null)
if(end == null)
AllFactories.getUuidManager().addConstraint(new FriendConstraint(vms, start));
else
AllFactories.getUuidManager().addConstraint(new FriendConstraint(vms, start, end));
else
AllFactories.getUuidManager().addConstraint(new FriendConstraint(vms));


} else if(constraint.equals("!group")) {
/** Several virtual machines repulsed one from each other */
while(!pStack.isEmpty()) {
Operation op = pStack.pop();
actors.addAll(op.exec(pStack));
}

Set<VirtualMachine> vms = new HashSet<VirtualMachine>();

for(ResNode rn: actors)
vms.add((VirtualMachine) rn.getElement());

if(start != null)
if(end == null)
AllFactories.getUuidManager().addConstraint(new EnemyConstraint(vms, start));
else
AllFactories.getUuidManager().addConstraint(new EnemyConstraint(vms, start, end));
else
AllFactories.getUuidManager().addConstraint(new EnemyConstraint(vms));

} else if(constraint.equals("static")) {
/** Not implemented yet, normal behavior */
System.out.println("Static constraint is not implemented yet.");

} else if(constraint.equals("on")) {
/** Virtual machines tied to the same physical machine or to the same physical machine group */
List<ResNodeSet> servers = new ArrayList<ResNodeSet>();

// Each operation's result stays a separate set, so the physical machine groups remain distinct.
while(!pStack.isEmpty()) {
Operation op = pStack.pop();
servers.add(op.exec(pStack));
}

// The last popped operation, the deepest in the stack, supplies the virtual machines and the other
// sets are physical machine groups. An empty stack makes this remove throw
// IndexOutOfBoundsException.
ResNodeSet vms = servers.remove(servers.size() - 1);
Set<VirtualMachine> vmsSet = new HashSet<VirtualMachine>();
for(ResNode rn: vms)
vmsSet.add((VirtualMachine) rn.getElement());

List<Set<PhysicalMachine>> machines = new ArrayList<Set<PhysicalMachine>>();
for(ResNodeSet rns: servers) {
Set<PhysicalMachine> pms = new HashSet<PhysicalMachine>();
for(ResNode rn: rns)
pms.add((PhysicalMachine) rn.getElement());
machines.add(pms);
}

// One group yields a HeavenConstraint per virtual machine; zero or several groups yield a single
// GroupConstraint over all of them.
if(machines.size() == 1) {
if(start != null)
if(end == null)
for(VirtualMachine vm: vmsSet)
AllFactories.getUuidManager().addConstraint(new HeavenConstraint(vm, machines.get(0), start));
else
for(VirtualMachine vm: vmsSet)
AllFactories.getUuidManager().addConstraint(new HeavenConstraint(vm, machines.get(0), start, end));
else
for(VirtualMachine vm: vmsSet)
AllFactories.getUuidManager().addConstraint(new HeavenConstraint(vm, machines.get(0)));
} else {
if(start != null)
if(end == null)
AllFactories.getUuidManager().addConstraint(new GroupConstraint(vmsSet, machines, start));
else
AllFactories.getUuidManager().addConstraint(new GroupConstraint(vmsSet, machines, start, end));
else
AllFactories.getUuidManager().addConstraint(new GroupConstraint(vmsSet, machines));
}

} else if(constraint.equals("!on")) {
/** Not those virtual machines on these physical machines */
List<ResNodeSet> servers = new ArrayList<ResNodeSet>();

while(!pStack.isEmpty()) {
Operation op = pStack.pop();
servers.add(op.exec(pStack));
}

// Unlike "on", all non-VM sets are merged into one physical machine set, so each virtual machine
// gets a HellConstraint against the union.
ResNodeSet vms = servers.remove(servers.size() - 1);
for(ResNodeSet s: servers)
actors.addAll(s);

Set<VirtualMachine> vmSet = new HashSet<VirtualMachine>();
for(ResNode rn: vms)
vmSet.add((VirtualMachine) rn.getElement());

Set<PhysicalMachine> machines = new HashSet<PhysicalMachine>();
for(ResNode rn: actors)
machines.add((PhysicalMachine) rn.getElement());

if(start != null)
if(end == null)
for(VirtualMachine vm: vmSet)
AllFactories.getUuidManager().addConstraint(new HellConstraint(vm, machines, start));
else
for(VirtualMachine vm: vmSet)
AllFactories.getUuidManager().addConstraint(new HellConstraint(vm, machines, start, end));
else
for(VirtualMachine vm: vmSet)
AllFactories.getUuidManager().addConstraint(new HellConstraint(vm, machines));

} 

return new ResNodeSet();
} catch (PlacementException e) {
throw new ResultException(e.getMessage());
}
}

}
