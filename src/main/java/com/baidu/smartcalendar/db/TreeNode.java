/*
 * A node of an ItemTree with display texts, a url and a level; the constructor sets only title,
 * url and the owning tree, leaving level 0 and children and parent null.
 */
package com.baidu.smartcalendar.db;

import java.util.ArrayList;

public class TreeNode
{
    public String title;
    public String subtitle;
    public String description;
    public String url;
    public int level;
    public ItemTree tree;
    public ArrayList children;
    public TreeNode parent;

    public TreeNode(String title, String url, ItemTree tree)
    {
        this.title = title;
        this.url = url;
        this.tree = tree;
    }
}
