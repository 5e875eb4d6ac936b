// Stand-in for the share SDK's board entry.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
