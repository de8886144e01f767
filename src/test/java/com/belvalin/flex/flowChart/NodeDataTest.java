/*
 * Exercises NodeData on small hand-built graphs: categories, distance and path queries, JSON
 * output, adding and removing nodes, breadth- and depth-first orders, circles and serializeByDist
 * timing. Each test links nodes with addChild, adds one or two of them to a NodeData and compares
 * the results through names. The last test changes static step settings and restores them in a
 * finally block, so other tests still see the defaults.
 */
package com.belvalin.flex.flowChart;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class NodeDataTest {

	/**
	 * Only the name matters here; time, category and content are left null.
	 */
	static Node node(String name) {
		return new Node.InnerBuilder(null, null, name, null).build();
	}

	static String names(List<?> items) {
		StringBuffer sb = new StringBuffer();
		for (Object o : items) {
			// Each item is cast to Edge or, failing that, to Node, and a trailing comma follows
			// every name.
			sb.append(o instanceof Edge ? ((Edge) o).getName() : ((Node) o).getNodeName()).append(",");
		}
		return sb.toString();
	}

	@Test
	public void categoriesAreKeptOnceAndCopied() {
		// The repeated "b" is kept once, in its first position.
		NodeData data = new NodeData().addCategory("a", "b").addCategory(Arrays.asList("b", "c"));
		assertEquals(Arrays.asList("a", "b", "c"), data.getCategoryList());
		data.removeCategory("a").removeCategory(Arrays.asList("c"));
		// The list returned is a copy: adding "x" leaves the stored categories as they were.
		data.getCategoryList().add("x");
		assertEquals(Arrays.asList("b"), data.getCategoryList());
	}

	@Test
	public void shortestAndLongestDistanceAndPath() {
		Node a = node("A"), b = node("B"), c = node("C"), d = node("D");
		a.addChild(b).addChild(c);
		b.addChild(d);
		c.addChild(d);
		// Every other edge keeps its default length, and A -> B -> D comes to 2, so each default
		// edge counts 1. With C -> D set to 5, A -> C -> D comes to 1 + 5 = 6, the longest route.
		c.getEdges().get(Edge.getLineId(c, d)).setDist(5);
		NodeData data = new NodeData().addNode(a);

		assertEquals(2, data.getMinDist(a, d));
		assertEquals("A -> B,B -> D,", names(data.getMinPath(a, d)));
		assertEquals(6, data.getMaxDist(a, d));
		assertEquals("A -> C,C -> D,", names(data.getMaxPath(a, d)));
		// With no route from D back to A, both distances are -1 and both paths are empty.
		assertEquals(-1, data.getMinDist(d, a));
		assertEquals(-1, data.getMaxDist(d, a));
		assertTrue(data.getMinPath(d, a).isEmpty());
		assertTrue(data.getMaxPath(d, a).isEmpty());
		try {
			data.getMinDist(a, null);
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void toStringWritesDataAndCategories() {
		Node a = node("A");
		a.addChild(node("B"));
		JSONObject json = new JSONObject(new NodeData().addCategory("x").addNode(a).toString());
		// Only A was added, yet its child B is written too, and A comes first.
		assertEquals(2, json.getJSONArray("dataList").length());
		assertEquals("A", json.getJSONArray("dataList").getJSONObject(0).getString("nodeName"));
		assertEquals("x", json.getJSONArray("categoryList").getString(0));
	}

	@Test
	public void addingAndRemovingNodes() {
		Node a = node("A"), b = node("B"), c = node("C"), d = node("D");
		a.addChild(b).addChild(c);
		b.addChild(d);
		// Adding B alone brings in its parent A, A's other child C and its own child D: four nodes
		// and three edges.
		NodeData data = new NodeData().addNode(b);
		assertEquals(4, data.getNodeCount());
		assertEquals(3, data.getEdgeCount());
		data.removeNode(b);
		assertEquals("A,C,", names(data.getDFSList(a)));
		assertEquals("A,C,", names(data.getBFSList(a)));

		// With false only B itself is added.
		NodeData alone = new NodeData().addNode(b, false);
		assertEquals("B,", names(alone.getDataList()));
		// The linked nodes come along again, and B is not added twice, giving B,C,A,D.
		alone.addNodes(Arrays.asList(c, b));
		assertEquals("B,C,A,D,", names(alone.getDataList()));
		alone.removeNode(a);
		assertEquals(3, alone.getNodeCount());
		// getDataList gives a copy, so clearing it leaves the count at 3.
		alone.getDataList().clear();
		assertEquals(3, alone.getNodeCount());
	}

	/**
	 * The timeout turns a traversal that never ends into a failure instead of a hang.
	 */
	@Test(timeout = 5000)
	public void breadthAndDepthFirst() {
		Node a = node("A"), b = node("B"), c = node("C"), d = node("D");
		a.addChild(b).addChild(c);
		b.addChild(d);
		Node e = node("E"), f = node("F");
		e.addChild(f);
		NodeData data = new NodeData().addNode(b).addNode(e);
		assertEquals("A,B,C,D,", names(data.getBFSList(a)));
		assertEquals("A,B,D,C,", names(data.getDFSList(a)));
		// Whole-graph orders start at B, the first node added, then go on to the separate E -> F
		// group.
		assertEquals("B,D,A,C,E,F,", names(data.getBFSList()));
		assertEquals("B,D,A,C,E,F,", names(data.getDFSList()));
		try {
			// A node that was never added makes the traversal throw.
			data.getDFSList(node("X"));
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void circles() {
		// The links form P <-> Q, Q -> T -> U -> Q and U <-> V, with O -> P and no way back to O.
		Node p = node("P"), q = node("Q"), t = node("T"), u = node("U"), v = node("V"), o = node("O");
		p.addChild(q);
		q.addChild(p).addChild(t);
		t.addChild(u);
		u.addChild(q).addChild(v);
		v.addChild(u);
		o.addChild(p);
		NodeData data = new NodeData().addNode(p);
		assertTrue(data.isInCircle(u));
		assertFalse(data.isInCircle(o));
		assertFalse(data.isInCircle(null));

		// The smallest circles are P-Q and U-V, two nodes each. The only largest is Q, T, U, three
		// nodes.
		assertEquals(2, data.getMinCircles().size());
		for (List<Node> circle : data.getMinCircles())
			assertEquals(2, circle.size());
		assertEquals(1, data.getMaxCircles().size());
		for (List<Node> circle : data.getMaxCircles())
			assertEquals(3, circle.size());

		assertEquals("P -> Q,", names(data.getMinPath(p, q)));
		assertEquals("P -> Q,", names(data.getMaxPath(p, q)));
		// The circle path keyed by the P -> Q edge goes round and back: P -> Q, then Q -> P.
		assertEquals("P -> Q,Q -> P,", names(data.getCirclePath().get(Edge.getLineId(p, q))));
		// Going from P round the P-Q circle and back to P takes two edges.
		assertEquals(2, data.getMaxDist(p, p));
	}

	@Test
	public void serializeByDistOrdersAndTimesNodes() {
		// The chain is R -> X -> Y -> Z, and S also points at Z.
		Node r = node("R"), x = node("X"), y = node("Y"), z = node("Z"), s = node("S");
		r.addChild(x);
		x.addChild(y);
		y.addChild(z);
		s.addChild(z);
		NodeData data = new NodeData().addNode(r);
		data.serializeByDist(true, false);
		// S, which has no parent, comes right after R. Z ends up three day-steps after R.
		assertEquals("R,S,X,Y,Z,", names(data.getDataList()));
		assertEquals(3, days(r, z));
		data.serializeByDist(true, true);
		// With the second flag true, Z moves ahead of Y and lands one day after R.
		assertEquals("R,S,X,Z,Y,", names(data.getDataList()));
		assertEquals(1, days(r, z));

		NodeData.setSerializeByDistStep(SerializeByDistStep.HOUR_OF_DAY);
		NodeData.setStep(2);
		try {
			data.serializeByDist(true, true);
			// With an HOUR_OF_DAY step of size 2, X lands 2 * 3600000 ms, two hours, after R.
			assertEquals(2 * 3600000L, x.getExeTime().getTime() - r.getExeTime().getTime());
		} finally {
			NodeData.setSerializeByDistStep(NodeData.SERIALIZE_BY_DIST_STEP);
			NodeData.setStep(1);
		}
	}

	/**
	 * Counts whole-day steps from from's time until the time is no longer before to's; equal times
	 * give 0, and times three days apart give 3.
	 */
	static int days(Node from, Node to) {
		Calendar c = Calendar.getInstance();
		c.setTime(from.getExeTime());
		int days = 0;
		while (c.getTime().before(to.getExeTime())) {
			c.add(Calendar.DAY_OF_YEAR, 1);
			days++;
		}
		return days;
	}

}
