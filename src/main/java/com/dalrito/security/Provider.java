package com.dalrito.security;

public interface Provider<E> {

    E get();
}
