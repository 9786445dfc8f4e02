/*
 * Marks pattern operations; it adds nothing to the operation contract.
 */
package com.velsavex.corephoto.surface.operation.pattern;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IPattern extends IOperation {
}
