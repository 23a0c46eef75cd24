/*
 * Marker type: Router accepts only its subtypes as service keys and implementations.
 */
package com.cyrabex.component.lib.service;

public interface IComponentService {
}
