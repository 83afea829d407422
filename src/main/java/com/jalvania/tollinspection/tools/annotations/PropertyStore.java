/*
 * Saves and restores the annotated fields of any object by reflection, keeping each value
 * AES-encrypted through AesCipher in one XML Properties file in the app's files directory. Save,
 * Get and Clear all go through one synchronized method. It locates the file, loads the whole
 * property set, and gathers the @PersistField fields of the object's class and its direct
 * superclass. It then writes values in, reads them back, or removes keys. Save and Clear rewrite
 * the entire file, and keys belonging to other objects survive because they were loaded first.
 */
package com.jalvania.tollinspection.tools.annotations;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 属性持久化
 * 使用注解标记的字段，加密后保存到应用文件目录下
 * 在对应的字段前写注解 @PersistField(name = "键名")，不写注解则不持久化该属性字段
 *
 * <p> 用法：
 *   （1）定义属性类，为需要持久化的字段标注注解@PersistField
 *    public class DemoModel{
 *        @PersistField(name = "name")
 *        String name;
 *
 *        @PersistField(name = "age")
 *        int age;
 *    }
 *   （2）保存属性数据
 *       PropertyStore.Save(context, demoModel);
 *   （3）获取属性数据
 *       PropertyStore.Get(context, demoModel);
 *   （4）清除属性（删除 @ClearableField 标注的键）
 *       PropertyStore.Clear(context, demoModel);
 * <p/>
 */

public class PropertyStore<T> {

    /**
     * Set by the first ensureFile call and reused by every later call in this class, whatever
     * Context they pass.
     */
    static File file;

    /**
     * Only the first call touches the context; after that it returns at once. A newly created
     * empty file cannot be parsed as XML, so loadProperties then starts from an empty set.
     */
    private static void ensureFile(Context context) throws IOException {
        if(file == null){
            File filesDir = context.getFilesDir();
            if (!filesDir.exists()){
                filesDir.mkdirs();
            }

            file = new File(filesDir, "location.dll");
            if(!file.exists()){
                file.createNewFile();
            }
        }
    }

    /**
     * Any read or parse error leaves the set empty, so a damaged file is treated as empty and the
     * next Save or Clear overwrites it.
     */
    private static Properties loadProperties(){
        Properties properties = new Properties();
        try{
            properties.loadFromXML(new FileInputStream(file));
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return properties;
    }

    /**
     * operate is 0 for save, 1 for get and 2 for clear. Class-level synchronization keeps
     * concurrent load-modify-write cycles on the shared file from interleaving. Errors are
     * swallowed, so a Get that throws partway leaves the fields set before the error in place, and
     * the same object is returned either way.
     */
    private static synchronized Object processProperties(Context context, int operate, Object object){
        try {
            ensureFile(context);
            Properties properties = loadProperties();
            Class objectClass = object.getClass();
            Field[] fields1 = objectClass.getDeclaredFields();
            // Only the direct superclass is scanned; annotated fields higher up the hierarchy are
            // ignored.
            Field[] fields2 = objectClass.getSuperclass().getDeclaredFields();
            List<Field> fields = collectFields(fields1, fields2);

            Class type;
            String value;
            PersistField persistField;
            switch (operate){
                case 0://Save
                    for (Field field:fields){
                        if(field.isAnnotationPresent(PersistField.class)){
                            persistField = field.getAnnotation(PersistField.class);
                            field.setAccessible(true);
                            String name = persistField.name();
                            // String.valueOf turns a null field into "null", which the next check
                            // rejects, so null or empty fields keep their previously stored value
                            // instead of erasing it.
                            value = String.valueOf(field.get(object));
                            if(!TextUtils.isEmpty(value) && !"null".equals(value)){
                                // A value for key "un" is saved only when it is exactly 11
                                // characters; otherwise the old stored value stays.
                                if("un".equals(name) && value.length() != 11){
                                    continue;
                                }
                                // If encryption fails, AesCipher returns "" and an empty value is
                                // stored, which Get later treats like a missing key.
                                properties.put(name,  AesCipher.encrypt(null, null, value));
                            }
                        }
                    }
                    FileOutputStream saveOut = new FileOutputStream(file);
                    // The comment written into the XML is just the current time in milliseconds.
                    properties.storeToXML(saveOut, String.valueOf(System.currentTimeMillis()), "UTF-8");
                    saveOut.close();
                    break;
                case 1://Get
                    for (Field field:fields){
                        if(field.isAnnotationPresent(PersistField.class)){
                            persistField = field.getAnnotation(PersistField.class);
                            field.setAccessible(true);
                            type = field.getType();
                            value = properties.getProperty(persistField.name(), "");
                            // A missing key skips decryption, and a failed decryption also gives
                            // "", so both fall through to the type defaults below.
                            value = TextUtils.isEmpty(value)?"":AesCipher.decrypt(null, null, value);
                            // Empty text maps to 0, "" or false according to the field type, and
                            // fields of other types are left untouched. Text such as "42" fills an
                            // int field with 42, but non-numeric text makes parseInt throw and
                            // stops the remaining fields.
                            if((int.class == type || Integer.class == type)){
                                field.set(object, TextUtils.isEmpty(value)?0:Integer.parseInt(value));
                            }else if(String.class == type){
                                field.set(object, TextUtils.isEmpty(value)?"":value);
                            }else if((long.class == type || Long.class == type)){
                                field.set(object, TextUtils.isEmpty(value)?0:Long.parseLong(value));
                            }else if((float.class == type || Float.class == type)){
                                field.set(object, TextUtils.isEmpty(value)?0:Float.valueOf(value));
                            }else if((double.class == type || Double.class == type)){
                                field.set(object, TextUtils.isEmpty(value)?0:Double.valueOf(value));
                            }else if((boolean.class == type || Boolean.class == type)){
                                value = TextUtils.isEmpty(value)?"":value;
                                // Only "true" or "1" give true; any other text, including "yes",
                                // sets false.
                                if("true".equals(value) || "1".equals(value)){
                                    field.set(object, true);
                                }else{
                                    field.set(object, false);
                                }
                            }
                        }
                    }
                    break;
                case 2://Clear
                    for (Field field:fields){
                        // These fields come from collectFields, which keeps only @PersistField
                        // fields, so a @ClearableField without @PersistField is never reached.
                        if(field.isAnnotationPresent(ClearableField.class)){
                            ClearableField clearableField = field.getAnnotation(ClearableField.class);
                            field.setAccessible(true);
                            properties.remove(clearableField.name());
                        }
                    }
                    // The file is rewritten without the removed keys; other stored keys are
                    // written back unchanged.
                    FileOutputStream clearOut = new FileOutputStream(file);
                    properties.storeToXML(clearOut, String.valueOf(System.currentTimeMillis()), "UTF-8");
                    clearOut.close();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 收集对象字段
     * 优先级：subFields>superFields
     * 字段重名则不会再收集，从高优先级中收集（只适用类的继承关系）
     */
    private static List<Field> collectFields(Field[] subFields, Field[] superFields){
        Map<String, Field> map = new LinkedHashMap<>();
        for (Field field:subFields){
            if(field.isAnnotationPresent(PersistField.class)){
                PersistField persistField = field.getAnnotation(PersistField.class);
                map.put(persistField.name(), field);
            }
        }
        for (Field field:superFields){
            if(field.isAnnotationPresent(PersistField.class)){
                PersistField persistField = field.getAnnotation(PersistField.class);
                String name = persistField.name();
                if(!map.containsKey(name)){
                    map.put(name, field);
                }
            }
        }
        List<Field> fields = new ArrayList<>();
        for (String key:map.keySet()){
            fields.add(map.get(key));
        }
        return fields;
    }

    public final static void Save(Context context, Object object){
        processProperties(context, 0, object);
    }

    public final static Object Get(Context context, Object object){
        // Fills the passed object in place and returns that same instance.
        return processProperties(context, 1, object);
    }

    public final static Object Clear(Context context, Object object){
        return processProperties(context, 2, object);
    }
}
