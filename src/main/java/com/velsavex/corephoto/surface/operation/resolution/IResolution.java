/*
 * Resolution operations, adding getWHRatio, the surface's width-to-height ratio.
 */
package com.velsavex.corephoto.surface.operation.resolution;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IResolution extends IOperation {
	float getWHRatio();
}
