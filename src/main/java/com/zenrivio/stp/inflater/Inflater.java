package com.zenrivio.stp.inflater;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.zenrivio.stp.debug.Tracer;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * {@code Inflater} supports inflating an object from an XML resource. The class
 * {@link LayoutInflater} is a perfect example of this concept.
 */
public class Inflater<T, P extends Inflater.Parent<T>> {

    /**
     * An {@link Inflater.Factory} lets client applications override
     * {@link Inflater#createItemFromTag(String, AttributeSet)}.
     */
    public interface Factory<T> {

        /**
         * Creates an item in response to an XML node.
         *
         * @param name
         *            The tag name of the item to create.
         * @param context
         *            The context in which the item is created.
         * @param attrs
         *            The XML attributes associated with this item.
         * @return The item identified by {@code name}.
         */
        T onCreateItem(String name, Context context, AttributeSet attrs);
    }

    /**
     * @see LayoutInflater
     */
    public static interface Parent<T> {

        /**
         * Add a child item.
         */
        void addItem(T item);

        /**
         * Notification method that is invoked after all {@code Items} have
         * finished being added to this {@code Parent}.
         */
        void onFinishInflate();
    }

    private static final String TAG = "Inflater";

    /**
     * A root tag with this name, or attachToParent, sends the tag's children straight into the
     * given parent and requires that parent to be non-null.
     */
    private static final String TAG_MERGE = "merge";

    private final Context mContext;

    /**
     * Constructors are keyed by the tag name as written, not by the resolved class. Changing the
     * default package later therefore does not affect names already cached.
     */
    private final HashMap<String, Constructor<? extends T>> mConstructorMap = new HashMap<String, Constructor<? extends T>>();

    private String mDefaultPackage;

    private Factory<T> mFactory;

    public Inflater(final Context context) {
        this(context, null, null);
    }

    public Inflater(final Context context, final Factory<T> factory) {
        this(context, null, factory);
    }

    public Inflater(final Context context, final String defaultPackage) {
        this(context, defaultPackage, null);
    }

    public Inflater(final Context context, final String defaultPackage,
                    final Factory<T> factory) {
        mContext = context;
        mDefaultPackage = defaultPackage;
        mFactory = factory;
    }

    public void setDefaultPackage(final String defaultPackage) {
        this.mDefaultPackage = defaultPackage;
    }

    public void setFactory(final Factory<T> factory) {
        this.mFactory = factory;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Opens the XML resource and always closes the parser, even when inflation throws.
     */
    public T inflate(final int resId, final P parent,
                     final boolean attachToParent, final String... tagNames)
            throws Exception {
        final XmlResourceParser parser = getContext().getResources().getXml(
                resId);
        try {
            return inflate(parser, parent, attachToParent, tagNames);
        } finally {
            parser.close();
        }
    }

    /**
     * Finds the start tag matching tagNames as a path from the root, one name per depth. For
     * example, {"a","b"} picks the first <b> directly inside root <a>. With no names the root tag
     * is used. If the document ends first, parent is returned as is and nothing is created.
     */
    public T inflate(final XmlPullParser parser, final P parent,
                     final boolean attachToParent, final String... tagNames)
            throws Exception {
        int type;
        int tagLevel = 1;
        String name;

        while (true) {
            type = parser.next();

            // We are done!
            if (XmlPullParser.END_DOCUMENT == type) {
                return (T) parent;
            }

            if (XmlPullParser.START_TAG == type) {
                // Tags deeper than the next expected level are skipped; tagLevel stays one past
                // the depth matched so far.
                final int depth = parser.getDepth();

                // Make sure we are at the correct location, that is, the
                // correct node, of the XML document.
                if (depth <= tagLevel) {

                    // If this isn't the first iteration of this loop, then the
                    // depth has moved above the previous level. This makes sure
                    // that the new level is only one higher than the previous
                    // loop.
                    if (depth < tagLevel) {
                        // A shallower start tag means the matched branch was left, so matching
                        // resumes at that depth. For example, with tagNames {"a","b","c"}, after
                        // matching a and b (tagLevel 3), a sibling of b drops tagLevel to 2 and is
                        // compared against "b".
                        tagLevel = depth;
                    }

                    name = parser.getName();

                    if (tagNames.length == 0 || name.equals(tagNames[tagLevel - 1])) {
                        tagLevel += 1;

                        // tagLevel starts at 1, so this breaks once every name has matched; an
                        // empty tagNames breaks on the first start tag.
                        if (tagLevel > tagNames.length) {
                            break;
                        }
                    }
                }
            }
        }

        // The set reads attributes at the parser's current position, so this one object serves
        // every child tag later.
        final AttributeSet attrs = Xml.asAttributeSet(parser);
        Object item = parent;
        Object result;

        if (attachToParent || TAG_MERGE.equals(name)) {
            // Assume the parent's been added.
            if (parent == null) {
                throw new InflateException(
                        "<merge /> can be used only with a valid root"
                );
            }
            result = parent;
        } else {
            // The new item is added to parent when one is given; parent is then returned,
            // otherwise the new item.
            final T created = createItemFromTag(name, attrs);

            if (parent != null) {
                parent.addItem(created);
                result = parent;
            } else {
                result = created;
            }

            // The new item receives the children.
            item = created;
        }

        // All of our children must be added as well.
        rInflate(parser, (T) item, attrs);

        return (T) result;
    }

    /**
     * Consumes tags up to the end tag of the element the parser is on. Each child is added only
     * after its own subtree is inflated, so a child's onFinishInflate runs before it is added. Any
     * item with child tags must implement Parent, or the cast throws ClassCastException.
     */
    protected final void rInflate(final XmlPullParser parser,
            final T parent, final AttributeSet attrs) throws Exception {
        final int depth = parser.getDepth();
        int type;

        while (true) {
            type = parser.next();

            // An end tag at or above the starting depth is this element's own end tag.
            if (type == XmlPullParser.END_DOCUMENT
                    || (type == XmlPullParser.END_TAG && parser.getDepth() <= depth)) {

                // We are done!
                break;
            }

            // We only care about starting nodes of the structure we are
            // inflating. This method is recursive, so ignoring the ending nodes
            // works just as well.
            if (type == XmlPullParser.START_TAG) {
                ((Parent<T>) (parent)).addItem(createItemFromNode(parser, attrs));
            }
        }

        // Items without child support get no finish callback.
        if (parent instanceof Parent) {
            ((Parent<T>) (parent)).onFinishInflate();
        }
    }

    protected T createItemFromNode(final XmlPullParser parser,
            final AttributeSet attrs) throws Exception {
        final T node = createItemFromTag(parser.getName(), attrs);

        rInflate(parser, node, attrs);

        return node;
    }

    /**
     * Failures are logged with the tag name and rethrown unchanged.
     */
    protected final T createItemFromTag(final String name, final AttributeSet attrs)
            throws Exception {
        try {
            T item = null;

            // Give the Factory first shot at creating the item.
            if (mFactory != null) {
                item = mFactory.onCreateItem(name, mContext, attrs);
            }

            if (item == null) {
                // A name containing '.' is treated as a fully qualified class
                // name; otherwise the default package is prepended.
                if (-1 == name.indexOf('.')) {
                    // With no default package set, the bare name is loaded as is.
                    item = createItem(name, mDefaultPackage, attrs);
                } else {
                    item = createItem(name, null, attrs);
                }
            }

            return item;
        } catch (final Exception e) {
            Tracer.w(TAG, "createItemFromTag(" + name + ")", e);
            throw e;
        }
    }

    private T createItem(final String name, final String prefix,
            final AttributeSet attrs) throws Exception {
        Constructor<? extends T> ctor;
        T item;

        ctor = mConstructorMap.get(name);

        if (ctor == null) {
            final Class<? extends T> clazz = (Class<? extends T>) mContext.getClassLoader()
                    .loadClass(prefix != null ? prefix + "." + name : name);
            ctor = getConstructor(clazz);
            mConstructorMap.put(name, ctor);
        }

        item = newInstance(ctor, attrs);

        return item;
    }

    /**
     * Searches for the proper {@link Constructor} based on what kind of
     * arguments the associated class could hold: {@code Context} and
     * {@code AttributeSet}, {@code Context}, or an empty constructor.
     */
    private Constructor<? extends T> getConstructor(Class<? extends T> clazz)
            throws Exception {
        // Only public constructors are found. Preference order is (Context, AttributeSet), then
        // (Context), then none; the last call throws NoSuchMethodException when no shape fits.
        try {
            return clazz.getConstructor(Context.class, AttributeSet.class);
        } catch (final Throwable e) {
            ;
        }

        try {
            return clazz.getConstructor(Context.class);
        } catch (final Throwable e) {
            ;
        }

        return clazz.getConstructor();
    }

    /**
     * Create a new instance of T from {@code ctor}.
     */
    private T newInstance(Constructor<? extends T> ctor, AttributeSet attrs)
            throws Exception {
        // The argument count maps back to the three shapes getConstructor accepts.
        switch (ctor.getParameterTypes().length) {
            case 1:
                return ctor.newInstance(mContext);
            case 2:
                return ctor.newInstance(mContext, attrs);
            default:
                return ctor.newInstance();
        }
    }
}
