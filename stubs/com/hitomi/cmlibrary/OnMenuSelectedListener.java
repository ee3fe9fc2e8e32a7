// Part of the replacement for the CircleMenu library, which no registry here serves.
package com.hitomi.cmlibrary;

public interface OnMenuSelectedListener {
    void onMenuSelected(int index);
}
