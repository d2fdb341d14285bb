/*
 * Holds a named tree with a url, a public root TreeNode and a flat list of child nodes.
 */
package com.baidu.smartcalendar.db;

import java.util.ArrayList;
import java.util.List;

public class ItemTree
{
    private String name;
    private String url;
    public TreeNode root;
    private List children = new ArrayList();

    public String getUrl()
    {
        return url;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * children is assigned only at its declaration, so this always appends the node, null
     * included, and returns true.
     */
    public boolean addChild(TreeNode node)
    {
        if (children != null)
        {
            children.add(node);
            return true;
        }
        return false;
    }

    public List getChildren()
    {
        return children;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
