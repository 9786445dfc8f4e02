/*
 * Marks shape operations; it adds nothing to the operation contract.
 */
package com.velsavex.corephoto.surface.operation.shape;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IShape extends IOperation {
}
