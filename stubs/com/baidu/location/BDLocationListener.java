// Stand-in for the Baidu location SDK (com.baidu.location), not served by any registry and not rebuilt: receives fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
