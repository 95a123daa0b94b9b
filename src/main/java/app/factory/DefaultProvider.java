package app.factory;

import app.source.ListItemSource;

import org.jetbrains.annotations.NotNull;

import random.ThreadLocalRandomSource;

public class DefaultProvider extends BaseProvider {
    @NotNull
    @Override
    public ListItemSource create() {
        return new ThreadLocalRandomSource();
    }
}
