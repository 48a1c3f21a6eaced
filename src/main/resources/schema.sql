-- PostgreSQL schema of the program: psql -d <database> -f schema.sql
-- == CORE ==
create table categories (id serial primary key, label text, cod integer default 0, analitic text, analitic_tva text,
    status integer default 1, last_updated timestamp default current_timestamp);
create table subcategories (id serial primary key, id_category integer, label text, color integer default 0, status integer default 1,
    cod integer default 0, cod_departament text, id_tva integer default 0, pret_kg integer default 0, comision double precision default 0,
    nr_ordine integer default 0, id_valuta integer default 0, last_updated timestamp default current_timestamp);
create table products (id serial primary key, cod integer default 0, label text, short_label text, sectie_label text, liber1 text, liber2 text,
    id_subcategory integer, status integer default 1, uz_intern integer default 0, export_cantar integer default 0, cod_sync text, sync_uuid text,
    cod_bare text, to_print integer default 0, cantar_order integer, um text default 'buc', last_updated timestamp default current_timestamp);
create table products_barcodes (id_product integer, barcode text);
create table product_attribute (id serial primary key, label text, export_field text);
create table mapping_product_attribute (id_product integer, id_attribute integer, value text);
create table produse_related (id_parent integer, id_child integer);
create table subcategories_ierarchy (id_parent integer, id_child integer);
create table product_picture (id_file integer, id_product integer);
create table units (id serial primary key, name text);
create table stocks (id serial primary key, label text, id_unit integer);
create table produse_finite (id_product integer, id_stock integer);
create table default_price_for_products (id_product integer, pret_ double precision, id_price_list integer default 1);
create table tva (id serial primary key, label text, cota double precision);
create table valute (id serial primary key, code text, symbol text, exchange_rate double precision default 1);
create table external_codes (local_resource integer, resource_type text, external_source text, code text,
    primary key (local_resource, resource_type, external_source));
create table recipes (id serial primary key, id_product integer, quantity double precision default 1, quantity_text text);
create table recipe_items (id serial primary key, id_recipe integer, id_stock integer default 0, id_product integer default 0,
    quantity double precision);
create table mese (id serial primary key, label text);
create table table_groups (id serial primary key, id_table integer);
create table users (id serial primary key, name text, email text, pin text, level integer default 1, rights text default '');
create table orders (id serial primary key, id_table_group integer, id_user integer, protocol integer default 0, status integer default 1,
    external_id text, total double precision default 0, created_at timestamp default current_timestamp, closed_at timestamp);
create table order_lines (id serial primary key, id_order integer, id_product integer, product_name text, unit text,
    quantity double precision, price double precision, original_price double precision, discount double precision default 0,
    instructions text, id_user integer, created_at timestamp default current_timestamp);
create table payment_types (id serial primary key, label text, ecr_mapping text);
create table order_payments (id serial primary key, id_order integer, id_payment_type integer, amount double precision);
create table cash_loads (id serial primary key, amount double precision, loaded_at timestamp default current_timestamp);
create table licente (product text primary key, seats integer);

-- == FIDELITY ==
create table fidelity_cards (id serial primary key, code text not null unique, id_client int not null);
create table fidelity_sessions (id serial primary key, id_client int not null, name text, start_time timestamp not null, end_time timestamp not null);
create table fidelity_movements (id serial primary key, id_client int not null, description text, type text, amount double precision default 0, total double precision default 0, highlighted int default 0, created_at timestamp default now());

-- == FESTIVE ==
create table festive (id serial primary key, name text, event_date date, guests integer, notes text);

-- == CONTRACTS ==
create table contracte (id serial primary key, contract_type integer, id_furnizor integer, id_client integer,
    starts_at timestamp, expires_at timestamp, first_invoice timestamp, renew_days integer default 0, template text,
    tip_numar integer default 0, numar_contract text, contract_status integer, invoice_line2_format text,
    billable_items json not null default '[]', contract_details text, nr_puncte_lucru integer default 0);
create table contracte_facturare (id serial primary key, id_contract integer, tip_invoice integer,
    invoice_period_start timestamp, invoice_period_end timestamp, id_factura integer);
create table registers (id serial primary key, register_key text unique, description text, last_number integer, last_entry text);

-- == SALES ==
-- type 'juridica' (company: cui, company_name) or 'fizica' (person: cnp, identity documents by id, 0 = none)
create table clients (id serial primary key, type text not null default 'fizica', name text not null, cui text, company_name text,
    cnp text, address text, id_buletin integer default 0, id_passport integer default 0);
create table agents (id serial primary key, name text not null);
create table identity_documents (id serial primary key, serie text, numar text, emis_de text);
create table own_company (id serial primary key, name text, cui text, company_name text, address text);
create table product_groups (id serial primary key, name text not null, count integer not null);

-- == CLINIC ==
create table diagnostics (id serial primary key, code text, name text);
create table functii (id serial primary key, name text);

-- == I18N ==
create table languages (id serial primary key, key text, label text);
create table translations (id serial primary key, key text, id_language integer, value text);
create table messages (id serial primary key, key text, value text, created_at timestamp);
