/*
 * Holds a named configuration node with a source label and an optional parent. Attaching a parent
 * copies that parent's source, and resolveName returns the parent's name when it is non-empty,
 * falling back to this node's own name.
 */
package com.zenrivio.csp.internal.base;

public class ConfigNode {
    protected String name;
    protected String source ;
    protected ConfigNode parent;

    public String getName() {
        return name;
    }
    public final void setName(String mName) {
        this.name = mName;
    }
    public final void setSource(String mSource) {
        this.source = mSource;
    }
    public final void setParent(ConfigNode mParent) {
        this.parent = mParent;
        // A null parent leaves the current source unchanged.
        if(mParent!=null) {
            source = parent.source;
        }
    }
    public ConfigNode(String mName) {
        this.name = mName; this.parent=null;
    }
     public ConfigNode() {
         this.name = ""; this.source = "unknown"; this.parent = null;
     }

     public final String resolveName() {
         String cn = parent!=null?parent.getName():null;
         if (cn==null || cn.isEmpty()) cn = name;
         return cn;
     }
}
