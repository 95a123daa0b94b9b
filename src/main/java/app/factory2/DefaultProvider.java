package app.factory2;

import app.source.RandomSource;

import org.jetbrains.annotations.NotNull;

import app.factory.BaseProvider;

import random.ThreadLocalRandomSource;

public class DefaultProvider extends BaseProvider {
    @NotNull
    @Override
    public RandomSource create() {
        return new ThreadLocalRandomSource();
    }
}
