package com.belvalin.flex.flowChart;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class NodeDataTest {

	static Node node(String name) {
		return new Node.InnerBuilder(null, null, name, null).build();
	}

	static String names(List<?> items) {
		StringBuffer sb = new StringBuffer();
		for (Object o : items) {
			sb.append(o instanceof Edge ? ((Edge) o).getName() : ((Node) o).getNodeName()).append(",");
		}
		return sb.toString();
	}

	@Test
	public void categoriesAreKeptOnceAndCopied() {
		NodeData data = new NodeData().addCategory("a", "b").addCategory(Arrays.asList("b", "c"));
		assertEquals(Arrays.asList("a", "b", "c"), data.getCategoryList());
		data.removeCategory("a").removeCategory(Arrays.asList("c"));
		data.getCategoryList().add("x");
		assertEquals(Arrays.asList("b"), data.getCategoryList());
	}

	@Test
	public void shortestAndLongestDistanceAndPath() {
		Node a = node("A"), b = node("B"), c = node("C"), d = node("D");
		a.addChild(b).addChild(c);
		b.addChild(d);
		c.addChild(d);
		c.getEdges().get(Edge.getLineId(c, d)).setDist(5);
		NodeData data = new NodeData().addNode(a);

		assertEquals(2, data.getMinDist(a, d));
		assertEquals("A -> B,B -> D,", names(data.getMinPath(a, d)));
		assertEquals(6, data.getMaxDist(a, d));
		assertEquals("A -> C,C -> D,", names(data.getMaxPath(a, d)));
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
		assertEquals(2, json.getJSONArray("dataList").length());
		assertEquals("A", json.getJSONArray("dataList").getJSONObject(0).getString("nodeName"));
		assertEquals("x", json.getJSONArray("categoryList").getString(0));
	}

}
