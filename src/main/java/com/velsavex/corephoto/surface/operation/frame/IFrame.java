/*
 * Marks frame operations; it adds nothing to the operation contract.
 */
package com.velsavex.corephoto.surface.operation.frame;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IFrame extends IOperation {
}
