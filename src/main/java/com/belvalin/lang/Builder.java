/*
 * Contract for objects that produce a T through a no-argument build call.
 */
package com.belvalin.lang;

public interface Builder<T> {
	
	public T build();

}
