/*
 * Checks how a Node is built, written as JSON, linked to its parents and children, and how styles
 * and tips are kept on its edges. Nodes come from Node.InnerBuilder and are linked with addChild
 * or addParent. Each edge is reached through the id that Edge.getLineId builds from its two nodes.
 */
package com.belvalin.flex.flowChart;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;

public class NodeTest {

	@Test
	public void builtNodeWritesItsJson() throws Exception {
		Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-03-04 05:06:59");
		Node a = new Node.InnerBuilder(time, "cat", "A", "text").setStyleName("box").build();
		Node b = new Node.InnerBuilder(null, null, "B", null).build();
		a.addChild(b);
		// A null time given to the builder still leaves an exe time on B here.
		assertNotNull(b.getExeTime());

		JSONObject json = new JSONObject(a.toString());
		assertEquals("A", json.getString("nodeName"));
		assertEquals("box", json.getString("styleName"));
		// The written exeTime keeps minutes, so the seconds in the parsed time are dropped.
		assertEquals("2026-03-04 05:06", json.getString("exeTime"));
		// Children are written as node ids, not as nested objects.
		assertEquals(b.getNodeId(), json.getJSONArray("children").getString(0));
		// The edges and the first edge are kept out of the JSON.
		assertFalse(json.has("edges"));
		assertFalse(json.has("firstEdge"));
		// B's null content is left out of its JSON altogether.
		assertFalse(new JSONObject(b.toString()).has("content"));
	}

	@Test
	public void edgeKeepsStylesAndTips() {
		Node a = new Node.InnerBuilder(null, null, "A", null).build();
		Node b = new Node.InnerBuilder(null, null, "B", null).build();
		a.addChild(b);
		String id = Edge.getLineId(a, b);
		Edge e = a.getEdges().get(id);

		// A blank style name is ignored, so no style is set.
		a.addLineStyle(b, "  ");
		assertNull(e.getLineStyle());
		a.addLineStyle(b, "dashed").addLineTipContent(b, "  yes  ");
		assertEquals("dashed", e.getLineStyle().getStyleName());
		assertEquals("dashed", a.getLineStyles().get(id));
		// The tip text is stored trimmed, and both maps are keyed by the edge id.
		assertEquals("yes", a.getLineTipContents().get(id));

		// Removing with the matching names clears the edge's style and both maps.
		a.removeLineStyle(b, "dashed").removeLineTipContent(b, "yes");
		assertNull(e.getLineStyle());
		assertTrue(a.getLineStyles().isEmpty());
		assertTrue(a.getLineTipContents().isEmpty());
		try {
			// A null target node throws.
			a.addLineStyle(null, "dashed");
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void linkingKeepsBothSidesAndARing() {
		Node a = new Node.InnerBuilder(null, null, "A", null).build();
		Node b = new Node.InnerBuilder(null, null, "B", null).build();
		Node c = new Node.InnerBuilder(null, null, "C", null).build();
		Node d = new Node.InnerBuilder(null, null, "D", null).build();
		// The repeated addChild(b) adds nothing. c.addParent(a) links both sides, just like
		// a.addChild(c).
		a.addChild(b).addChild(b);
		c.addParent(a);
		a.addChild(d);
		assertEquals(Arrays.asList(b.getNodeId(), c.getNodeId(), d.getNodeId()), a.getChildren());
		assertEquals(Arrays.asList(a.getNodeId()), c.getParents());
		assertSame(c, a.getChildNode(c.getNodeId()));
		assertSame(a, b.getParentNode(a.getNodeId()));
		assertSame(a, c.getParentNode(a.getNodeId()));

		// A's edges form a ring in the order the children were added.
		Edge first = a.getFirstEdge();
		// The edge id is the parent id, "to", then the child id, and the name is "A -> B".
		assertEquals(a.getNodeId() + "to" + b.getNodeId(), first.getId());
		assertEquals("A -> B", first.getName());
		assertEquals("A -> C", first.getNext().getName());
		assertEquals("A -> D", first.getNext().getNext().getName());
		// The last edge's next is the first edge again, and the first edge's previous is the last.
		assertSame(first, first.getNext().getNext().getNext());
		assertEquals("A -> D", first.getPrevious().getName());
	}

}
