/*
 * Lets PullToRefreshLayout ask its content whether a pull may start.
 */
package com.jalvania.tollinspection.tools.refreshView;

public interface Pullable {

    boolean canPullDown();

    boolean canPullUp();
}
