// Part of the replacement for the CircleMenu library, which no registry here serves.
package com.hitomi.cmlibrary;

public interface OnMenuStatusChangeListener {
    void onMenuOpened();

    void onMenuClosed();
}
