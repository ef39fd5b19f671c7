/*
 * Callbacks a fan menu raises: a tapped child by index, opening and closing.
 */
package com.belviren.drink.library;

/**
 * 扇形菜单事件：点击第 index 个子按钮、展开、收起
 */
public interface SectorMenuButtonListener {
    void onButtonClicked(int index);

    void onExpand();

    void onCollapse();
}
