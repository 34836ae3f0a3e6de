/*
 * Builds an object tree from an XML resource, attaching each element below the root tag to the
 * caller-supplied root. Elements are parsed depth-first, and each child object gets its own
 * children before it is passed to its parent's addItem, followed by that parent's onFinishInflate.
 * An element becomes an object either through the optional factory or by loading a class of that
 * name and calling its richest supported public constructor. Resolved constructors are cached by
 * element name for the life of the inflater.
 */
package com.zenrivio.android.inflater;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.zenrivio.android.debug.DebugLog2;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Xml Inflater implementation.
 *
 * @param <T>
 *     Type of items which are used as elements in resulting structure.
 * @param <P>
 *     Type of root object in resulting structure. It must implement
 *     InflatableParent&lt;T&gt; interface.
 */
public final class Inflater2<T, P extends Inflater2.InflatableParent<T>> {

    private final HashMap<String, Constructor<? extends T>> constructorCache =
            new HashMap<String, Constructor<? extends T>>();
    private final Context context;
    /**
     * When set, it is asked first for each element name, and a null answer falls back to class
     * loading.
     */
    public ItemFactory<T> factory;
    /**
     * Prefix for element names without a dot. While null, such names are loaded unqualified.
     */
    private String defaultPackage;

    /**
     * Inflate the resources without a default package or item factory.
     * Items are created with the context's class loader.
     */
    public Inflater2(final Context context) {
        this.context = context;
        defaultPackage = null;
        factory = null;
    }

    /**
     * Skips to the first start tag, the root element, and inflates its children into root. The
     * root element itself creates no object, and root is returned as the result.
     */
    public final T inflate(final int resid, final P root) throws Exception {
        final XmlResourceParser parser = context.getResources().getXml(resid);
        int depth = 1;
        try {
            while (true) {
                final int type = parser.next();
                if (1 == type) {
                    break;
                }

                if (2 == type) {
                    final int currentDepth = parser.getDepth();
                    if (currentDepth > depth) {
                        continue;
                    }
                    if (currentDepth < depth) {
                        depth = currentDepth;
                    }

                    parser.getName();

                    final AttributeSet attrs = Xml.asAttributeSet(parser);
                    inflateChildren(parser, (T) root, attrs);
                    break;
                }
            }
        } finally {
            parser.close();
        }

        return (T) root;
    }

    private void inflateChildren(final XmlPullParser parser, final T parent, final AttributeSet attrs)
            throws Exception {

        // The container's depth marks where its element ends, so nested end tags do not stop this
        // loop.
        final int containerDepth = parser.getDepth();
        while (true) {
            final int type = parser.next();
            if (1 == type) {
                break;
            }

            if ((type == XmlPullParser.END_TAG) && (parser.getDepth() <= containerDepth)) {
                break;
            }

            if (type == XmlPullParser.START_TAG) {
                // Any element that has child elements must produce an object implementing
                // InflatableParent, or this cast fails.
                final InflatableParent<T> objectParent = (InflatableParent<T>) parent;
                final T child = createItem(parser.getName(), attrs);
                // The child is filled in before it is added, so a parent's addItem receives an
                // already complete child.
                inflateChildren(parser, child, attrs);
                objectParent.addItem(child);
            }
        }
        if (parent instanceof InflatableParent) {
            ((InflatableParent) parent).onFinishInflate();
        }
    }

    private T createItem(final String name, final AttributeSet attrs) throws Exception {
        try {
            T item = null;
            if (null != factory) {
                item = factory.create(name);
            }
            if (null == item) {
                // A name with a dot is treated as fully qualified; otherwise it gets
                // defaultPackage, if one is set.
                item = (-1 == name.indexOf('.')) ? createInstance(name, defaultPackage, attrs)
                        : createInstance(name, null, attrs);
            }
            return item;
        } catch (final Exception e) {
            if (DebugLog2.isLoggable("Inflater", Log.WARN)) {
                DebugLog2.debug("Inflater", "createItemFromTag(" + name + ")", e);
            }

            // Rethrow the exception.
            throw e;
        }
    }

    private T createInstance(final String name, final String pkg, final AttributeSet attrs)
            throws Exception {

        // The cache is keyed by the element name as written, so the same class spelled with and
        // without its package is resolved twice.
        Constructor<? extends T> constructor = constructorCache.get(name);
        if (null == constructor) {
            final ClassLoader cl = context.getClassLoader();
            final Class<? extends T> clazz = (Class<? extends T>) cl.loadClass((null != pkg) ? pkg + '.' + name : name);
            constructor = getConstructorFor(clazz);
            constructorCache.put(name, constructor);
        }

        return newInstance(constructor, attrs);
    }

    /**
     * Only public constructors are searched, in the order (Context, AttributeSet), then (Context),
     * then no arguments; if none exists, the last lookup's exception propagates.
     */
    private static Constructor getConstructorFor(final Class clazz) throws Exception {
        Constructor constructor;
        try {
            constructor = clazz.getConstructor(Context.class, AttributeSet.class);
        } catch (final Exception e) {
            try {
                constructor = clazz.getConstructor(Context.class);
            } catch (final Exception e2) {
                return clazz.getConstructor();
            }
        }
        return constructor;
    }

    private T newInstance(final Constructor<? extends T> constructor, final AttributeSet attrs)
            throws Exception {
        final int paramCount = constructor.getParameterTypes().length;
        // The arguments are chosen by parameter count, matching the three shapes getConstructorFor
        // can return.
        return (1 == paramCount) ? constructor.newInstance(context)
                : ((2 == paramCount) ? constructor.newInstance(context, attrs) : constructor.newInstance());
    }

    /**
     * Returning null from create lets the inflater fall back to loading a class by the element's
     * name.
     */
    public interface ItemFactory<T> {
        T create(String name);
    }

    public interface InflatableParent<T> {
        void addItem(T item);

        void onFinishInflate();
    }
}
