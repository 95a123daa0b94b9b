package app.factory2;

import app.source.ListItemSource;

import org.jetbrains.annotations.NotNull;

import app.factory.BaseProvider;

import random.ThreadLocalRandomSource;

public class DefaultProvider extends BaseProvider {
    @NotNull
    @Override
    public ListItemSource create() {
        return new ThreadLocalRandomSource();
    }
}
