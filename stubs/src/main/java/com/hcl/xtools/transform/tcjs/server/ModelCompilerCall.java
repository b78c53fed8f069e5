/*
 * Stand-in for the modeling IDE's model compiler call (a host program, not rebuilt): only the type
 * of the result details it hands on.
 */
package com.hcl.xtools.transform.tcjs.server;

public class ModelCompilerCall {

	public interface IResultDetails {
	}
}
