// Stand-in for the Aliyun RTS low-latency live player SDK (a renderer; not served by any registry
// here): only the members this app calls, written from the callers. It renders and plays nothing and
// never calls the observer back.
package com.aliyun.liveplayer.define;

public class InfoBean {
}
