/*
 * Filter operations: the common operation contract plus a setSatValue setter.
 */
package com.velsavex.corephoto.surface.operation.filter;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IFilter extends IOperation {
	void setSatValue(float value);
}
