// Stand-in for LitePal 1.x's crud.DataSupport: the superclass of the app's stored models. Each
// model class has its own SQLite table (named after the class) in LitePal's database, created on
// first use from the class's own non-static fields of simple types (String, int, long, float
// and their boxes, Date), plus an "id" primary key. save() inserts a new object and updates one
// already saved or loaded; where(...).find, findAll and deleteAll take SQL conditions whose "?"
// placeholders are bound to the arguments that follow.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Only save, where, findAll and deleteAll are offered; LitePal's DataSupport also has delete,
 * update, isSaved and count, and maps associations between models.
 */
public class DataSupport {
    // The row id once saved or loaded; 0 for an object that is not in the database.
    private transient long baseObjId;

    public boolean save() {
        Class<?> modelClass = getClass();
        List<Field> fields = columns(modelClass);
        SQLiteDatabase db = database(modelClass, fields);
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                put(values, field, field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (baseObjId > 0) {
            db.update(table(modelClass), values, "id = ?", new String[]{String.valueOf(baseObjId)});
        } else {
            long id = db.insert(table(modelClass), null, values);
            if (id == -1) {
                return false;
            }
            baseObjId = id;
        }
        return true;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = database(modelClass, columns(modelClass));
        return db.delete(table(modelClass), selection(conditions), selectionArgs(conditions));
    }

    static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] selectionArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> List<T> query(Class<T> modelClass, String selection, String[] selectionArgs) {
        List<Field> fields = columns(modelClass);
        SQLiteDatabase db = database(modelClass, fields);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(table(modelClass), null, selection, selectionArgs, null, null, "id");
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : fields) {
                    read(cursor, cursor.getColumnIndex(column(field)), field, model);
                }
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                ((DataSupport) model).baseObjId = id;
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    private static String column(Field field) {
        return field.getName().toLowerCase(Locale.US);
    }

    private static SQLiteDatabase database(Class<?> modelClass, List<Field> fields) {
        StringBuilder definitions = new StringBuilder();
        for (Field field : fields) {
            Class<?> type = field.getType();
            String sqlType = type == String.class ? "TEXT"
                    : type == float.class || type == Float.class ? "REAL"
                    : "INTEGER";
            definitions.append(", ").append(column(field)).append(' ').append(sqlType);
        }
        return LitePal.getDatabase(table(modelClass), definitions.toString());
    }

    /**
     * The stored fields of the model class.
     */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            // @Column annotations are not read, while LitePal applies their unique, nullable,
            // defaultValue and ignore settings.
            if (Modifier.isStatic(field.getModifiers()) || !isSimpleType(field.getType())) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    /**
     * A boolean, double, short or byte field is skipped and keeps its default on load, while
     * LitePal stores those types as well.
     */
    private static boolean isSimpleType(Class<?> type) {
        return type == String.class || type == Date.class
                || type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == float.class || type == Float.class;
    }

    private static void put(ContentValues values, Field field, Object value) {
        String name = column(field);
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof String) {
            values.put(name, (String) value);
        } else if (value instanceof Date) {
            values.put(name, ((Date) value).getTime());
        } else if (value instanceof Float) {
            values.put(name, ((Number) value).doubleValue());
        } else {
            values.put(name, ((Number) value).longValue());
        }
    }

    private static void read(Cursor cursor, int index, Field field, Object model) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(model, null);
            }
        } else if (type == String.class) {
            field.set(model, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(model, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(model, cursor.getLong(index));
        } else if (type == float.class || type == Float.class) {
            field.set(model, cursor.getFloat(index));
        } else if (type == Date.class) {
            field.set(model, new Date(cursor.getLong(index)));
        }
    }
}
