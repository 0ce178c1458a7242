package com.quaromex.WzFramwork.base.interfaces;

/**
 * An event of the event bus; it is dispatched by its name.
 */
public interface IMyEvent {
    String getName();
}
