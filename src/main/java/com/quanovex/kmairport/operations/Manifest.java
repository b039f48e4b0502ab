/*
 * String constants naming this package's custom C2D_MESSAGE and MIPUSH_RECEIVE permissions, each
 * prefixed with the package name.
 */
package com.quanovex.kmairport.operations;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.quanovex.kmairport.operations.permission.C2D_MESSAGE";
		public static final String MIPUSH_RECEIVE = "com.quanovex.kmairport.operations.permission.MIPUSH_RECEIVE";
	}
}
