/*
 * Pairs an integer code with a value of any type; both fields are public and mutable, so they can
 * be read or set directly or through the accessors.
 */
package app.model;

/**
 * 带tag标签的实体对象
 */
public class TaggedValue<T> {

    public int code;
    public T value;

    /**
     * value stays null until setValue is called.
     */
    public TaggedValue(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public T getValue() {
        return value;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public TaggedValue(int code, T value) {
        this.code = code;
        this.value = value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
