/*
 * Keeps a set of unique elements that also behaves as a list: the inherited HashSet answers
 * membership, while a parallel ArrayList records position. The add, remove, set and clear methods
 * update both, so each element sits in the list exactly once. Index methods read the list, and
 * likeList picks whether iteration and toString use list order or hash order.
 */
package com.belvalin.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;

public class ListedHashSet<E> extends HashSet<E> implements List<E> {

	private static final long serialVersionUID = 1418231579683271623L;

	/**
	 * Positional mirror of the set, in insertion order unless elements are moved by the
	 * index-taking methods.
	 */
	private List<E> al = new ArrayList<E>();

	public boolean likeList = true;

	public ListedHashSet() {
	}

	public ListedHashSet(Collection<? extends E> col) {
		if (col != null) {
			for (E v : col)
				this.add(v);
		}
	}

	@Override
	public boolean add(E e) {
		// The check comes before super.add because afterwards the element would always be present;
		// duplicates leave the list unchanged and return false.
		if (!super.contains(e))
			al.add(e);
		return super.add(e);
	}

	@Override
	public void add(int index, E element) {
		// An existing element is moved: [a,b,c] with add(0,c) gives [c,a,b], while add(2,a)
		// inserts first and then removes index 0, giving [b,a,c].
		if (super.contains(element)) {
			int pos = al.indexOf(element);
			if (pos < index) {
				al.add(index, element);
				al.remove(pos);
			} else {
				al.remove(pos);
				al.add(index, element);
			}
		} else {
			al.add(index, element);
		}
		super.add(element);
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		for (Iterator<? extends E> it = c.iterator(); it.hasNext();) {
			add(it.next());
		}
		// Returns true even when every element was already present.
		return true;
	}

	@Deprecated
	@Override
	public boolean addAll(int index, Collection<? extends E> c) {
		// The index is ignored; elements are appended as by addAll(c).
		return addAll(c);
	}

	public void addArray(E[] ss) {
		for (int i = 0; i < ss.length; i++) {
			add(ss[i]);
		}
	}

	public void addList(List<E> list) {
		for (int i = 0; i < list.size(); i++) {
			add(list.get(i));
		}
	}

	@Override
	public void clear() {
		al.clear();
		super.clear();
	}

	@Override
	public E get(int index) {
		return al.get(index);
	}

	public List<E> getAl() {
		return CloneHelper.deepClone(al);
	}

	@Override
	public int indexOf(Object o) {
		return al.indexOf(o);
	}

	@Override
	public Iterator<E> iterator() {
		// likeList selects list order; otherwise hash order is used. remove takes the element out of
		// both the list and the set.
		final Iterator<E> it = likeList ? al.iterator() : super.iterator();
		return new Iterator<E>() {
			private E last;

			public boolean hasNext() {
				return it.hasNext();
			}

			public E next() {
				return last = it.next();
			}

			// After the backing iterator's removal, the element is removed from both collections
			// by value to keep them matched.
			public void remove() {
				it.remove();
				al.remove(last);
				ListedHashSet.super.remove(last);
			}
		};
	}

	@Override
	public int lastIndexOf(Object o) {
		return al.lastIndexOf(o);
	}

	@Override
	public ListIterator<E> listIterator() {
		return al.listIterator();
	}

	@Override
	public ListIterator<E> listIterator(int index) {
		return al.listIterator(index);
	}

	@Override
	public E remove(int index) {
		E r = al.get(index);
		this.remove(r);
		return r;
	}

	@Override
	public boolean remove(Object o) {
		al.remove(o);
		return super.remove(o);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		boolean modified = false;
		// Iterates a copy so that passing this collection itself still works while elements are
		// removed.
		for (Object o : new ArrayList<Object>(c))
			modified |= remove(o);
		return modified;
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		boolean modified = false;
		// Copies the list because remove changes it during the loop.
		for (E e : new ArrayList<E>(al))
			if (!c.contains(e))
				modified |= remove(e);
		return modified;
	}

	@Override
	public E set(int index, E element) {
		E r = al.get(index);
		// Replacement happens only when the old element was in the set; for example, [a,b,c] with
		// set(0,c) gives [c,b].
		if (super.remove(r)) {
			// An element already held elsewhere is moved here, so the list never holds it twice.
			int pos = super.contains(element) ? al.indexOf(element) : -1;
			al.set(index, element);
			if (pos >= 0)
				al.remove(pos);
			super.add(element);
		}
		return r;
	}

	@Override
	public List<E> subList(int fromIndex, int toIndex) {
		return al.subList(fromIndex, toIndex);
	}

	public JSONArray toJSONArray() {
		JSONArray jsoA = new JSONArray();
		for (int i = 0; i < al.size(); i++) {
			try {
				// Uses list order regardless of likeList; a JSONException for an element is
				// ignored.
				jsoA.put(i, al.get(i));
			} catch (JSONException e) {
			}
		}
		return jsoA;
	}

	public String toJSONString() {
		return this.toJSONArray().toString();
	}

	@Override
	public String toString() {
		if (likeList)
			return al.toString();
		else
			return super.toString();
	}

}
